/*
 * Hook that EMTextWriter.write(String) applies to each string before encoding and buffering it.
 */
package jp.ne.zallenor.unofficial.io;

public interface EMTextFileWriteDelegate{
	public abstract String justBeforeWrite( String target );
}
