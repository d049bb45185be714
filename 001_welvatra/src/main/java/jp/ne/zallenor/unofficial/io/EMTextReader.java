/*
 * Reads a text file in a named charset, optionally gzip-decompressed, into memory as an array of
 * lines without line terminators. The constructor only checks that the path is an existing,
 * readable regular file. load() does the reading and must run before show, change or count. Each
 * line goes through the read delegate with its zero-based number, and a null return leaves the
 * line out; EMSimpleConfigReader strips comments this way. reload() reads again only when the
 * file's modification time has passed the one recorded at the last load.
 */
package jp.ne.zallenor.unofficial.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.zip.GZIPInputStream;



public class EMTextReader implements EMTextFileReadDelegate{
	protected File info;
	/**
	 * Charset name given to InputStreamReader; the shorter constructors use "JISAutoDetect".
	 */
	protected String encoding;
	protected int compressType;
	protected double lastUpdateTime;
	protected EMTextFileReadDelegate fileReadDelegate;
	private String[] contents;



	public EMTextReader( String _filePath, String _encoding, int _compressType )throws IOException, SecurityException{

		info	= new File( _filePath );
		encoding = _encoding;
		compressType = _compressType;
		lastUpdateTime = 0.0;

		// Defaults the hook to this object, so lines are kept unchanged unless a subclass
		// overrides justAfterReadLine or another delegate is set.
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



	public EMTextReader( String _filePath, String _encoding )throws IOException, SecurityException{
		this( _filePath, _encoding, EMFile.NO_COMPRESS );
	}



	public EMTextReader( String _filePath, int _compressType )throws IOException, SecurityException{
		this( _filePath, "JISAutoDetect", _compressType );
	}



	public EMTextReader( String _filePath )throws IOException, SecurityException{
		this( _filePath, "JISAutoDetect", EMFile.NO_COMPRESS );
	}




	protected void finalize(){
		close();
	}



	public void setFileReadDelegate( EMTextFileReadDelegate _fileReadDelegate ){
		fileReadDelegate = _fileReadDelegate;
	}



	public String justAfterReadLine( int _lineNo, String _justAfterReadLine ){
		return _justAfterReadLine;
	}



	public File fileInfo(){
		return info;
	}



	private void load( String _encoding, int _compressType )throws IOException{
		contents = null;

		BufferedReader in;

		if( _compressType == EMFile.GZIP ){
			in = new BufferedReader( new InputStreamReader( new GZIPInputStream( new FileInputStream( info ) ), _encoding ) );
		}else{
			in = new BufferedReader( new InputStreamReader( new FileInputStream( info ), _encoding ) );
		}

		String lineString;
		Vector borrow = new Vector();
		String tmpLine;

		// Counts every line read, including lines the delegate drops, so the numbers the delegate
		// receives match positions in the file, not indexes in contents.
		int	lineCount = 0;


		try{
			while( (lineString = in.readLine() ) != null ){
				tmpLine = fileReadDelegate.justAfterReadLine( lineCount++, lineString );
				if( tmpLine != null ){
					borrow.add( tmpLine );
				}
			}
		}finally{
			in.close();
		}

		// Taken after reading, so a load that throws keeps the old time and leaves contents null.
		lastUpdateTime = info.lastModified();

		contents = new String[borrow.size()];
		contents = (String[])borrow.toArray( contents );
		borrow.clear();

	}



	/**
	 * Returns null for an index outside 0 to count()-1, or when the file has been removed since
	 * loading.
	 */
	public String show( int _index ){
		String tmpString = null;

		if( info.exists() && _index >= 0 && _index < contents.length ){
			tmpString = contents[_index];
		}

		return tmpString;
	}



	/**
	 * Replaces a line in memory only and returns the previous one; for a bad index it returns null
	 * and changes nothing. The file stays untouched until an EMTextWriter writes this reader out.
	 */
	public String change( int _index, String _line ){
		String flyString = null;

		if( info.exists() && _index >= 0 && _index < contents.length ){
			flyString = show( _index );
			contents[_index] = _line;
		}

		return flyString;

	}



	/**
	 * Returns -1 when the file no longer exists, even if lines are loaded.
	 */
	public int count(){
		int count = -1;
		if( info.exists() ){
			count = contents.length;
		}
		return count;
	}



	public long size(){
		long size = -1;
		if( info.exists() ){
			size = info.length();
		}
		return size;
	}



	public void load()throws IOException{
		load( encoding, compressType );
	}




	public void close(){
		info	= null;
		contents = null;
	}



	public boolean reload()throws IOException{
		boolean reloaded = false;
		// A missing file has lastModified 0, so in that case reload() returns false without
		// reading.
		if( info.lastModified() > lastUpdateTime ){
			load( encoding, compressType );
			reloaded = true;
		}
		return reloaded;

	}


}
