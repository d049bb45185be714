/*
 * Holds the constants shared by the reader and writer classes, plus static file helpers. The
 * helpers delete a file or a directory tree, and list the readable entries of a directory either
 * one level deep or recursively, optionally filtered by name suffix. Another helper guesses a
 * file's kind from its leading bytes. The listing helpers add File objects to a list the caller
 * supplies; they do nothing for a null start and throw for a missing one.
 */
package jp.ne.zallenor.unofficial.io;

import java.io.File;
import java.util.ArrayList;

public final class EMFile{

	/**
	 * Chunk size EMBinaryReader uses when no buffer size is given.
	 */
	public static final int DEFAULT_READ_BUFFER = 256;

	public static final int NO_COMPRESS = 0;
	public static final int GZIP = 1;

	public static final String DEFAULT_COMMENT_SYMBOL = "#";
	public static final String NEW_LINE = "\n";

	/**
	 * The writers pass these directly as FileOutputStream's append flag, so the values must stay
	 * false and true.
	 */
	public static final boolean OVERWRITE_MODE = false;
	public static final boolean APPEND_MODE = true;

	/**
	 * isType examines at most this many leading bytes.
	 */
	private static final int DEFAULT_HEADER_LENGTH = 50;
	/**
	 * Signature byte sequences are turned into Strings with the platform default charset, the same
	 * way isType decodes its input.
	 */
	private static final String PNG_HEADER = new String( new byte[]{ (byte)0x89, 0x50, 0x4E, 0x47 } );
	private static final String JPG_HEADER = new String( new byte[]{ (byte)0xFF, (byte)0xD8, (byte)0xFF, (byte)0xE0, 00, 0x10, 0x4A, 0x46, 0x49, 0x46 } );
	private static final String GIF87A_HEADER = new String( new byte[]{ 0x47, 0x49, 0x46, 0x38, 0x37, 0x61 } );
	private static final String GIF89A_HEADER = new String( new byte[]{ 0x47, 0x49, 0x46, 0x38, 0x39, 0x61 } );
	private static final String BMP_HEADER = new String( new byte[]{ 0x42, 0x4D } );

	private static final String ZIP_HEADER = new String( new byte[]{ 0x50, 0x4B } );
	private static final String LZH_HEADER = new String( new byte[]{ 0x00, 0x2D, 0x6C, 0x68, 0x35, 0x2D } );
	private static final String GZIP_HEADER = new String( new byte[]{ (byte)0x1F, (byte)0x8B, 0x08 } );
	private static final String CAB_HEADER = new String( new byte[]{ 0x4D, 0x53, 0x43, 0x46 } );

	/**
	 * Results of isType: image kinds are numbered from 100, archive kinds from 200, and
	 * UNKNOWN_CODE means no signature matched.
	 */
	public static final int PNG_CODE      = 100;
	public static final int JPG_CODE      = 101;
	public static final int GIF87A_CODE   = 102;
	public static final int GIF89A_CODE   = 103;
	public static final int BMP_CODE      = 104;

	public static final int ZIP_CODE      = 200;
	public static final int LZH_CODE      = 201;
	public static final int GZIP_CODE     = 202;
	public static final int CAB_CODE      = 203;

	public static final int UNKNOWN_CODE  = -1;



	/**
	 * Recursion empties a directory before deleting it, because File.delete fails on a non-empty
	 * directory. The first unreadable entry or failed delete throws SecurityException and stops
	 * the walk, possibly after some entries are already gone.
	 */
	public static void delete( File targetFile )throws SecurityException{
		if( !targetFile.canRead() ){
			throw new SecurityException("Can't Read File( or Directory ) : " + targetFile.getAbsolutePath() );
		}

		if( !targetFile.isFile() ){
			File[]	tmpFiles;

			tmpFiles = targetFile.listFiles();
			for( int i = 0 ; i < tmpFiles.length ; i++ ){
				delete( tmpFiles[i] );
			}
			if( !targetFile.delete() ){
				throw new SecurityException("Can't Delete Dir  : " + targetFile.getAbsolutePath() );
			}
		}else{
			if( !targetFile.delete() ){
				throw new SecurityException("Can't Delete File : " + targetFile.getAbsolutePath() );
			}

		}
	}



	/**
	 * Lists one level only: every readable direct child, file or subdirectory, is added; a regular
	 * file as the target adds nothing.
	 */
	public static void search( File targetFile, ArrayList fileList )throws SecurityException{

		if( targetFile == null ){
			return;
		}
		if( !targetFile.exists() ){
			throw new SecurityException("Can't Found Directory : " + targetFile.getAbsolutePath() );
		}
		if( targetFile.isDirectory() ){
			File[] tmpFiles = targetFile.listFiles();
			// listFiles returns null when the directory can't be listed, and that case is treated
			// as empty.
			if( tmpFiles == null ){
				return;
			}
			for( int i = 0 ; i < tmpFiles.length ; i++ ){
				if( tmpFiles[i].canRead() ){
					fileList.add( tmpFiles[i] );
				}
			}
		}else{
			return;
		}
	}



	/**
	 * Adds only readable regular files one level down: all of them when exts is null, otherwise
	 * those whose name ends with a suffix. A file is added once per matching suffix, so exts
	 * {"gz", "tar.gz"} adds "a.tar.gz" twice.
	 */
	public static void search( File targetFile, String[] exts, ArrayList fileList )throws SecurityException{

		if( targetFile == null ){
			return;
		}
		if( !targetFile.exists() ){
			throw new SecurityException("Can't Found Directory : " + targetFile.getAbsolutePath() );
		}
		if( targetFile.isDirectory() ){
			File[] tmpFiles = targetFile.listFiles();
			if( tmpFiles == null ){
				return;
			}
			for( int i = 0 ; i < tmpFiles.length ; i++ ){
				if( tmpFiles[i].isFile() && tmpFiles[i].canRead() ){
					if( exts != null ){
						for( int j = 0; j < exts.length ; j++ ){
							if( tmpFiles[i].getName().endsWith( exts[j] ) ){
								fileList.add( tmpFiles[i] );
							}
						}
					}else{
						fileList.add( tmpFiles[i] );
					}
				}
			}
		}else{
			return;
		}
	}



	/**
	 * Recurses through the whole tree; each readable file is added, and so is each directory with
	 * no entries, as its own File.
	 */
	public static void searchAll( File targetFile, ArrayList fileList )throws SecurityException{

		if( targetFile == null ){
			return;
		}
		if( !targetFile.exists() ){
			throw new SecurityException("Can't Found Directory : " + targetFile.getAbsolutePath() );
		}
		if( !targetFile.isFile() ){
			File[] tmpFiles = targetFile.listFiles();
			if( tmpFiles == null ){
				return;
			}
			if( tmpFiles.length == 0 ){
				fileList.add( targetFile );
				return;
			}else{
				for( int i = 0 ; i < tmpFiles.length ; i++ ){
					EMFile.searchAll( tmpFiles[i], fileList );
				}
			}
		}else{
			if( targetFile.canRead() ){
				fileList.add( targetFile );
			}
		}
	}



	/**
	 * Same walk with a suffix filter, but empty directories are not added and only files reach the
	 * filter, with the same duplicate adds as search.
	 */
	public static void searchAll( File targetFile, String[] exts, ArrayList fileList )throws SecurityException{

		if( targetFile == null ){
			return;
		}
		if( !targetFile.exists() ){
			throw new SecurityException("Can't Found Directory : " + targetFile.getAbsolutePath() );
		}
		if( !targetFile.isFile() ){
			File[] tmpFiles = targetFile.listFiles();
			if( tmpFiles == null ){
				return;
			}
			for( int i = 0 ; i < tmpFiles.length ; i++ ){
				EMFile.searchAll( tmpFiles[i], exts, fileList );
			}
		}else{
			if( targetFile.canRead() ){
				if( exts != null ){
					for( int j = 0 ; j < exts.length ; j++ ){
						if( targetFile.getName().endsWith( exts[j] ) ){
							fileList.add( targetFile );
						}
					}
				}else{
					fileList.add( targetFile );
				}
			}
		}
	}



	/**
	 * Decodes at most the first DEFAULT_HEADER_LENGTH bytes with the default charset and tests the
	 * signatures in a fixed order, returning the first match; an empty array yields UNKNOWN_CODE.
	 */
	public static int isType( byte[] fileByteArray  ){
		String tmpPreString = null;

		if( fileByteArray.length > DEFAULT_HEADER_LENGTH ){
			tmpPreString = new String( fileByteArray, 0, DEFAULT_HEADER_LENGTH );
		}else{
			tmpPreString = new String( fileByteArray );
		}

		if( tmpPreString.startsWith( PNG_HEADER )  ){
			return PNG_CODE;
		}

		if( tmpPreString.startsWith( JPG_HEADER )  ){
			return JPG_CODE;
		}

		if( tmpPreString.startsWith( GIF87A_HEADER )  ){
			return GIF87A_CODE;
		}

		if( tmpPreString.startsWith( GIF89A_HEADER )  ){
			return GIF89A_CODE;
		}

		if( tmpPreString.startsWith( BMP_HEADER )  ){
			return BMP_CODE;
		}

		if( tmpPreString.startsWith( ZIP_HEADER )  ){
			return ZIP_CODE;
		}

		// This signature is matched from offset 1, not from the start.
		if( tmpPreString.startsWith( LZH_HEADER, 1 )  ){
			return LZH_CODE;
		}

		if( tmpPreString.startsWith( GZIP_HEADER )  ){
			return GZIP_CODE;
		}

		if( tmpPreString.startsWith( CAB_HEADER )  ){
			return CAB_CODE;
		}

		return UNKNOWN_CODE;
	}
}
