/*
 * Hook that EMBinaryReader.load calls on each chunk it reads; a null return drops the chunk.
 */
package jp.ne.zallenor.unofficial.io;

public interface EMBinaryFileReadDelegate{
	public abstract byte[] justAfterRead( byte[] contents );
}
