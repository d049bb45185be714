/*
 * Hook that EMBinaryWriter.write applies to each byte array before buffering it.
 */
package jp.ne.zallenor.unofficial.io;

public interface EMBinaryFileWriteDelegate{
	public abstract byte[] justBeforeWrite( byte[] contents );
}
