package welvatra.util;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * 階層構造を持ったファイルリストをツリーで格納する
 *
 */
public class TreeHash {
	/**
	 * Builds nested Hashtables, where a directory maps to a Hashtable and a file maps to its own
	 * name, e.g. "a/b" gives {a={b=b}}.
	 */
	public static Hashtable makeTreeHash(String aSeparator,String[] aTreeList){
		Hashtable root = new Hashtable();

		for(int i = 0;i < aTreeList.length;i++){
			StringTokenizer token = new StringTokenizer(aTreeList[i],aSeparator);
			// Only entries made entirely of separators reach this, e.g. "/" is stored under the
			// key "/". Empty entries add no node.
			if(token.countTokens() == 0 && aTreeList[i].length() != 0){
				//区切り文字だけの項目はそのまま格納
				root.put(aTreeList[i], aTreeList[i]);
			}else{
				String[] nodes = new String[token.countTokens()];
				int j = 0;
				while(token.hasMoreTokens()){
					nodes[j] = token.nextToken();
					j++;
				}
				token = null;				//もう不要なので一応参照を捨てる

				//ツリーを作成していく

				Hashtable nowRoot = root;
				for(int k = 0;k < nodes.length;k++){
					System.out.println("NODES = " + nodes[k]);
					// A name first stored as a file and later seen as a path component becomes a
					// directory, e.g. "a" followed by "a/b"; the same file listed twice stays a file.
					if(nowRoot.containsKey(nodes[k])){
						//もうすでに存在している
						if(nowRoot.get(nodes[k]) instanceof Hashtable){
							//やっぱりあった
							//とりあえず次のディレクトリ階層へ移る
							nowRoot = (Hashtable)nowRoot.get(nodes[k]);
						}else if(k < nodes.length - 1){
							//このファイルはなかったことに
							//直下のインデックスが次のインデックスになる
							nowRoot.put(nodes[k], new Hashtable());
							nowRoot = (Hashtable)nowRoot.get(nodes[k]);
							continue;
						}
					}else{
						if(k == nodes.length - 1){
							//最後のインデックス
							//空のインデックスがツリーの最後に来た場合は直前のインデックスはディレクトリ
							if(nodes[k].length() == 0){
								nowRoot.put(nodes[k - 1], new Hashtable());
								nowRoot = (Hashtable)nowRoot.get(nodes[k - 1]);
								continue;
							}
							nowRoot.put(nodes[k], nodes[k]);
						}else{
							nowRoot.put(nodes[k], new Hashtable());
							nowRoot = (Hashtable)nowRoot.get(nodes[k]);
						}
					}
				}
			}
		}

		return root;
	}

}
