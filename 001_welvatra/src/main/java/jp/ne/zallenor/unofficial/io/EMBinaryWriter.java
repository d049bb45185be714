/*
 * Collects bytes in an in-memory buffer and writes them to a file in one go. Each write(byte[])
 * passes its array through the write delegate, which is the writer itself unless replaced, before
 * appending it to the buffer. writeFile() creates missing parent directories and the file, then
 * overwrites or appends depending on the mode, and gzip-compresses only in overwrite mode.
 * writeFile does not clear the buffer, so calling it again writes the same bytes again.
 */
package jp.ne.zallenor.unofficial.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;



public class EMBinaryWriter implements EMBinaryFileWriteDelegate{
	protected File info;
	protected ByteArrayOutputStream contents;
	/**
	 * Passed as FileOutputStream's append flag: EMFile.OVERWRITE_MODE (false) truncates the file,
	 * and EMFile.APPEND_MODE (true) appends to it.
	 */
	protected boolean mode;
	protected int compressType;
	protected EMBinaryFileWriteDelegate fileWriteDelegate;


	public EMBinaryWriter( String _filePath, boolean _mode, int _compressType ){

		info	= new File( _filePath ).getAbsoluteFile();

		contents = new ByteArrayOutputStream();

		mode = _mode;
		setFileWriteDelegate( this );

		// Appending forces NO_COMPRESS, so a GZIP request in append mode writes plain bytes.
		if( mode == EMFile.OVERWRITE_MODE ){
			compressType = _compressType;
		}else{
			compressType = EMFile.NO_COMPRESS;
		}
	}

	public EMBinaryWriter( String _filePath, boolean _mode ){
		this( _filePath, _mode, EMFile.NO_COMPRESS );
	}


	public EMBinaryWriter( String _filePath ){
		this(  _filePath, EMFile.OVERWRITE_MODE, EMFile.NO_COMPRESS );
	}



	protected void finalize(){
		try{
			close();
		}catch( IOException e ){
		}
	}


	public byte[] justBeforeWrite( byte[] _contents ){
		return _contents;
	}



	public void setFileWriteDelegate( EMBinaryFileWriteDelegate _fileWriteDelegate ){
		fileWriteDelegate = _fileWriteDelegate;
	}



	public void write( byte[] _contents )throws IOException{
		byte[] byteData = fileWriteDelegate.justBeforeWrite( _contents );
		contents.write( byteData, 0, byteData.length );
	}



	public void write( EMBinaryReader _contents )throws IOException{
		// Sends the reader's loaded array through the delegate, so the reader must have been
		// loaded first.
		write( _contents.show() );
	}

	public void write( ByteArrayOutputStream _contents )throws IOException{
		// Replaces the buffer with the given stream, discarding everything written so far and
		// bypassing the delegate; later writes go into the caller's stream.
		contents.close();
		contents = null;
		contents = _contents;
	}


	public long writeFile()throws IOException, SecurityException{
		// Creates missing parent directories and the file first, and throws SecurityException if
		// either step fails or an existing file is not writable.
		File dir = new File( info.getParent() );

		if( !dir.isDirectory() ){
			if( !dir.mkdirs() ){
				throw new SecurityException(info.getParent() + " cant not Make Directory ( No Write Permission )" );
			}
		}

		if( info.exists() ){
			if( !info.canWrite() ){
				throw new SecurityException( info.getAbsolutePath() + " is no Write Permission" );
			}
		}else{
			if( !info.createNewFile() ){
				throw new SecurityException( info.getAbsolutePath() + " is no Write Permission" );
			}
		}


		DataOutputStream out = null;

		if( compressType == EMFile.GZIP ){
			out = new DataOutputStream( new GZIPOutputStream( new FileOutputStream( info.getAbsolutePath(), mode ) ) );
		}else{
			out = new DataOutputStream( new FileOutputStream( info.getAbsolutePath(), mode ) );
		}
		try{
			out.write( contents.toByteArray(), 0, contents.size() );
		}finally{
			out.close();
		}

		// Counts buffered bytes rather than bytes on disk; the two differ when gzip compresses
		// them.
		return contents.size();
	}






	public void close() throws IOException{
		contents.close();
		info = null;
		contents = null;
	}

}
