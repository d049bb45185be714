/*
 * File-chooser filter that shows directories and any file ending in .txt in any letter case,
 * offered as licence files.
 */
package welvatra.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class TextFilter extends FileFilter {

	public boolean accept(File aFile){
		boolean flag = false;
		
		if(aFile.getName().toLowerCase().endsWith(".txt")){
			flag = true;
		}
		else if(aFile.isDirectory()){
			flag = true;
		}
		
		return flag;
	}

	public String getDescription(){
		return "Licence File(.txt)";
	}
}
