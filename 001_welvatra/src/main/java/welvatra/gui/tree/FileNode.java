package welvatra.gui.tree;

import java.io.File;

import javax.swing.Icon;

/**
 * ファイルアイコン付けノード.<BR>
 * <p>
 */
public class FileNode {
	/** alias. */
    private String alias;

	/** File Object. */
    private File file;
	
	/** Icon Object. */
    private  Icon icon;

	/** constructor */
    public FileNode(String aAlias, File aFile, Icon aIcon) {
    	// File and icon may be null, as for the tree root; exists() dereferences the file, so
    	// callers test getFile() first.
    	alias = aAlias;
		file  = aFile;
		icon  = aIcon;
	}

	/** get Icon */
    public Icon getIcon() { return (icon); } 
	/** get File Object */
    public File getFile() { return (file); } 

	/** exists File Object. */
	public boolean exists() { return(file.exists()); }

	/** get alias */
    public String getAlias() { return alias; } 

	/** to String */
    public String toString() { return getAlias(); }
}
