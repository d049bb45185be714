package welvatra.gui.tree;

/** カスタムツリーノード.<BR>
 */
public class CustomTreeNode {
	/** alias */
    private String aliasName;

	/** real file path */
    private String realPath;

	/** Constructor */
    public CustomTreeNode(String aAlias, String aReal) {
        // Both values are kept as passed; toString returns the alias, so a tree shows the alias
        // rather than the path.
        aliasName = aAlias;
		realPath = aReal;
	}

	/** get real file path. */
    public String getRealPath() { return realPath; }

	/** get alias */
    public String getAlias() { return aliasName; }

	/** to String */
	public String toString() { return getAlias(); }    
}
