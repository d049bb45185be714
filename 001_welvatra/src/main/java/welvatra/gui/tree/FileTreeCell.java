package welvatra.gui.tree;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * ツリー描画セル.<BR>
 * <p>
 */
public class FileTreeCell extends DefaultTreeCellRenderer {
	/**
	 * Constructor 
	 */
	public FileTreeCell() {
		super();
	}

	/**
	 * <code>getTreeCellRendererComponent</code>(DefaultTreeCellRenderer).<BR>
	 * FileNodeを持つノードの表示属性を変更する.<BR>
	 * <p>
	 * @see DefaultTreeCellRenderer#getTreeCellRendererComponent
	 */
	public Component getTreeCellRendererComponent(JTree aList, Object value, 
							boolean isSelected, boolean expanded, boolean leaf, int row, boolean cellHasFocus) 
	{
		// The superclass call runs first and resets text, icon and colours for this row, and the
		// tooltip is cleared, so the changes below apply only to FileNode rows.
		super.getTreeCellRendererComponent(aList, value, isSelected, expanded, leaf, row, cellHasFocus);
		setToolTipText(null);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		if (node.getUserObject() instanceof FileNode)
		{
			FileNode fileNode = (FileNode)node.getUserObject();
			setText(fileNode.getAlias());
			if (fileNode.getFile() != null)
			{
				setToolTipText(fileNode.getFile().getAbsolutePath());
				if (!fileNode.exists())
				{
					// Gray marks a missing file; the reset on the next call keeps it from reaching
					// other rows.
					setForeground(Color.gray);
				}
			}
			// Without an icon, the superclass's default leaf or folder icon stays.
			if (fileNode.getIcon() != null)
			{
				setIcon(fileNode.getIcon());
			}
		}

		return this;
	}
}
