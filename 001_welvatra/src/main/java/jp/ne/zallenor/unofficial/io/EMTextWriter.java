/*
 * Builds text in an in-memory byte buffer and writes it to a file in one go. Each string passes
 * through the write delegate, which is the writer itself unless replaced, and is encoded with the
 * writer's charset before being appended. writeFile() creates missing parent directories and the
 * file, then overwrites or appends by mode, and gzip-compresses only in overwrite mode. The buffer
 * stays filled afterwards. deleteFile() removes the target file, and close() releases the buffer.
 */
package jp.ne.zallenor.unofficial.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;



public class EMTextWriter implements EMTextFileWriteDelegate{
	protected File info;
	protected String encoding;
	/**
	 * Holds encoded bytes in write order, not strings.
	 */
	protected ByteArrayOutputStream contents;
	protected boolean mode;
	protected int compressType;
	protected EMTextFileWriteDelegate fileWriteDelegate;


	public EMTextWriter( String _filePath, String _encoding, boolean _mode, int _compressType ){

		info	= new File( _filePath ).getAbsoluteFile();

		encoding = _encoding;

		contents = new ByteArrayOutputStream();


		mode = _mode;
		setFileWriteDelegate( this );

		// Append mode forces NO_COMPRESS, so GZIP takes effect only when overwriting.
		if( mode == EMFile.OVERWRITE_MODE ){
			compressType = _compressType;
		}else{
			compressType = EMFile.NO_COMPRESS;
		}
	}



	public EMTextWriter( String _filePath, String _encoding, boolean _mode ){
		this( _filePath, _encoding, _mode, EMFile.NO_COMPRESS );
	}



	public EMTextWriter( String _filePath, String _encoding ){
		this(  _filePath, _encoding, EMFile.OVERWRITE_MODE, EMFile.NO_COMPRESS );
	}



	protected void finalize(){
		try{
			close();
		}catch( IOException e ){
		}
	}


	public String justBeforeWrite( String _justBeforeWriteLine ){
		return _justBeforeWriteLine;
	}



	public void setFileWriteDelegate( EMTextFileWriteDelegate _fileWriteDelegate ){
		fileWriteDelegate = _fileWriteDelegate;
	}



	public File fileInfo(){
		return info;
	}



	private void write( byte[] _contents )throws IOException{
		byte[] byteData = _contents;
		contents.write( byteData, 0, byteData.length );
	}



	public void write( String _contents )throws IOException{

		// The delegate runs first and encoding second; an unknown charset name makes getBytes
		// throw UnsupportedEncodingException, which is an IOException.
		write( fileWriteDelegate.justBeforeWrite( _contents ).getBytes( encoding ) );

	}



	/**
	 * Strings are concatenated as given; no separator or newline is added between them.
	 */
	public void write( String[] _contents )throws IOException{
		for( int i = 0 ; i < _contents.length ; i++ ){
			write( _contents[i] );
		}
	}



	/**
	 * Adds NEW_LINE after each line because EMTextReader stores lines without terminators, so a
	 * reader with 3 lines yields 3 writes. A reader whose file has vanished reports count() as -1,
	 * so nothing is written.
	 */
	public void write( EMTextReader _contents )throws IOException{
		for( int i = 0 ; i < _contents.count() ; i++ ){
			write( _contents.show( i ) + EMFile.NEW_LINE );
		}
	}



	/**
	 * Creates missing parent directories and the file first, and throws SecurityException if
	 * either step fails or an existing file is not writable.
	 */
	public long writeFile()throws IOException, SecurityException{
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

		// Returns the number of buffered bytes before any compression.
		return contents.size();
	}




	/**
	 * Throws if the file is missing, not writable or not deleted.
	 */
	public void deleteFile()throws IOException, SecurityException{
		// Only the file on disk is removed; the buffered text stays, and a later writeFile creates
		// the file again.
		if( info.exists() ){
			if( !info.canWrite() ){
				throw new SecurityException( info.getAbsolutePath() + " is no Delete Permission" );
			}
		}else{
			throw new FileNotFoundException( info.getAbsolutePath() + " is not Found" );
		}
		if( !info.delete() ){
			throw new SecurityException( info.getAbsolutePath() + " is no Delete Permission" );
		}
	}






	public void close() throws IOException{
		// The null check lets close run a second time, as finalize does after an explicit close,
		// without touching a released buffer.
		if( contents != null ){
			contents.close();
		}
		info = null;
		contents = null;
	}



}
