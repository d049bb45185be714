/*
 * Reads a whole file, optionally gzip-decompressed, into memory as one byte array, and serves
 * copies of ranges from it. The constructor only checks that the path is an existing, readable
 * regular file. Nothing is read until load() runs, and show() needs it to have run. During load
 * each chunk passes through the read delegate, which is the reader itself unless
 * setFileReadDelegate replaced it. reload() repeats the load only when the file's modification
 * time is newer than the one recorded at the last load.
 */
package jp.ne.zallenor.unofficial.io;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.GZIPInputStream;



public class EMBinaryReader implements EMBinaryFileReadDelegate{
	protected File info;
	/**
	 * Compared against EMFile.GZIP; any other value reads the file as plain bytes.
	 */
	protected int compressType;
	/**
	 * Size of each read chunk, and so the largest array handed to the delegate at once.
	 */
	protected int bufferSize;
	/**
	 * Modification time recorded at the end of load; it is 0.0 before the first load, so reload()
	 * then loads any existing file with a positive timestamp.
	 */
	protected double lastUpdateTime;
	protected EMBinaryFileReadDelegate fileReadDelegate;
	private byte[] contents;



	public EMBinaryReader( String _filePath, int _bufferSize, int _compressType ) throws IOException, SecurityException{

		info	= new File( _filePath );
		compressType = _compressType;
		bufferSize = _bufferSize;
		lastUpdateTime = 0.0;

		// Defaults the hook to this object, so chunks pass through justAfterRead unchanged unless
		// a subclass overrides it or another delegate is set.
		setFileReadDelegate( this );

		if(!info.exists()){
			throw new FileNotFoundException( _filePath + " is not Found" );
		}
		if(!info.isFile() ){
			throw new FileNotFoundException( _filePath + " is not File" );
		}
		if(!info.canRead() ){
			throw new SecurityException( _filePath + " is no Read Permission" );
		}

	}

	public EMBinaryReader( String _filePath, int _compressType )throws IOException, SecurityException{
		this( _filePath, EMFile.DEFAULT_READ_BUFFER, _compressType );
	}


	public EMBinaryReader( String _filePath )throws IOException, SecurityException{
		this( _filePath, EMFile.DEFAULT_READ_BUFFER, EMFile.NO_COMPRESS );
	}



	protected void finalize(){
		close();
	}



	public byte[] justAfterRead( byte[] contents ){
		return contents;
	}



	public void setFileReadDelegate( EMBinaryFileReadDelegate _fileReadDelegate ){
		fileReadDelegate = _fileReadDelegate;
	}



	public File fileInfo(){
		return info;
	}



	private void load( int _compressType )throws IOException{
		// Clearing first leaves contents null if opening or reading throws, rather than keeping
		// the previous load.
		contents = null;

		DataInputStream in;

		if( _compressType == EMFile.GZIP ){
			in = new DataInputStream( new GZIPInputStream( new FileInputStream( info ) ) );
		}else{
			in = new DataInputStream( new FileInputStream( info ) );
		}

		byte[] byteData;
		byte[] tmpByteData;
		ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();

		int	readByteSize;

		// With the default 256-byte buffer, a 600-byte file typically arrives as chunks of 256,
		// 256 and 88 bytes, each copied to an exact-size array before the delegate sees it.
		byteData = new byte[bufferSize];
		try{
			while( (readByteSize = in.read( byteData, 0, byteData.length )) != -1 ){
				// hand only the bytes actually read to the delegate
				tmpByteData = new byte[readByteSize];
				System.arraycopy( byteData, 0, tmpByteData, 0, readByteSize );
				tmpByteData = fileReadDelegate.justAfterRead( tmpByteData );
				// A null from the delegate drops that chunk; whatever array it returns is
				// appended, so the delegate may also shrink or grow the data.
				if( tmpByteData != null ){
					byteArrayStream.write( tmpByteData );
				}
			}
		}finally{
			in.close();
		}

		// Recorded only after a full read, so a failed load keeps the old time and a later
		// reload() tries again.
		lastUpdateTime = info.lastModified();
		contents = byteArrayStream.toByteArray();

		byteArrayStream.close();
	}



	public long size(){
		long size = -1;
		if( info.exists() ){
			size = info.length();
		}
		return size;
	}



	public void load()throws IOException{
		load( compressType );
	}



	/**
	 * Drops the file reference and the loaded data; finalize also calls this.
	 */
	public void close(){
		info	= null;
		contents = null;
	}




	public boolean reload()throws IOException{
		boolean reloaded = false;
		// File.lastModified gives 0 for a missing file, so in that case reload() returns false
		// without loading.
		if( info.lastModified() > lastUpdateTime ){
			load( compressType );
			reloaded = true;
		}
		return reloaded;

	}



	/**
	 * Copies up to _byteSize bytes from _startIndex, clipped at the end: with 100 bytes loaded,
	 * show(90, 20) returns 10. Returns null for an index outside the contents or a vanished file.
	 * load() must have run first.
	 */
	public byte[] show( int _startIndex, int _byteSize ){
		int byteSize = _byteSize;
		byte[] tmpData = null;
		// An index equal to contents.length passes this check and yields an empty array.
		if( info.exists() && _startIndex >= 0 && _startIndex <= contents.length ){
			if( _startIndex + _byteSize > contents.length ){
				byteSize = contents.length - _startIndex;
			}

			tmpData = new byte[byteSize];
			int j = 0;
			for( int i = _startIndex ; i < _startIndex + byteSize ; i++ ){
				tmpData[j++] = contents[i];
			}
			return tmpData;
		}
		return tmpData;
	}



	/**
	 * Returns the internal array itself, so a caller's changes alter the loaded contents; it is
	 * null before load or after close.
	 */
	public byte[] show(){
		return contents;
	}


}
