/*
 * Text reader that drops comment lines while loading: it is the line delegate, so
 * EMTextReader.load hands it each line and keeps only the lines it returns.
 */
package jp.ne.zallenor.unofficial.io;

import java.io.IOException;



public class EMSimpleConfigReader extends EMTextReader implements EMTextFileReadDelegate{
	protected String commentSymbol;



	public EMSimpleConfigReader( String _filePath, String _encoding, String _commentSymbol, int _compressType ) throws IOException{
		super( _filePath, _encoding, _compressType );
		commentSymbol = _commentSymbol;

		// This is the same object the superclass already installed; the filtering comes from the
		// overridden justAfterReadLine.
		setFileReadDelegate( this );
	}



	public EMSimpleConfigReader( String _filePath, String _encoding, String _commentSymbol ) throws IOException{
		this( _filePath, _encoding, _commentSymbol, EMFile.NO_COMPRESS );
	}



	public EMSimpleConfigReader( String _filePath, String _commentSymbol, int _compressType ) throws IOException{
		this( _filePath, "JISAutoDetect", _commentSymbol, _compressType );
	}



	public EMSimpleConfigReader( String _filePath, String _commentSymbol ) throws IOException{
		this( _filePath, "JISAutoDetect", _commentSymbol, EMFile.NO_COMPRESS );
	}


	public EMSimpleConfigReader( String _filePath ) throws IOException{
		this( _filePath, "JISAutoDetect", EMFile.DEFAULT_COMMENT_SYMBOL, EMFile.NO_COMPRESS );
	}



	/**
	 * A line is dropped when, after trimming surrounding whitespace, it begins with commentSymbol.
	 * With "#", the line "  # note" is dropped, while "key = 1 # note" is kept whole. Dropped
	 * lines still use up a line number in load.
	 */
	public String justAfterReadLine( int _lineNo, String _line ){
		if( _line == null ){
			return null;
		}
		String retVal = _line;

		if( retVal.trim().indexOf( commentSymbol ) == 0 ){
			retVal = null;
		}

		return retVal;
	}




}
