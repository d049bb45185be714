/*
 * File-chooser filter that shows directories and any file whose name ends in .gif, .jpg, .jpeg or
 * .png in any letter case, for picking an icon image.
 */
package welvatra.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class IconFilter extends FileFilter {

	public boolean accept(File aFile){
		boolean flag = false;
		if(aFile.getName().toLowerCase().endsWith(".gif")){
			flag = true;
		}
		else if(aFile.getName().toLowerCase().endsWith(".jpg")){
			flag = true;
		}
		else if(aFile.getName().toLowerCase().endsWith(".jpeg")){
			flag = true;
		}
		else if(aFile.getName().toLowerCase().endsWith(".png")){
			flag = true;
		}
		else if(aFile.isDirectory()){
			flag = true;
		}
		
		return flag;
	}
	
	public String getDescription(){
		return "Icon Image(.gif/.jpg/.jpeg/.png)";
	}
}
