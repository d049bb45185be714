/*
 * Hook that EMTextReader.load calls on each line with its zero-based number; a null return leaves
 * the line out.
 */
package jp.ne.zallenor.unofficial.io;

public interface EMTextFileReadDelegate{
	public abstract String justAfterReadLine( int lineNo, String target );
}
