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
		String separator = aSeparator;
		String[] treeList = aTreeList;
		Hashtable root = new Hashtable();

		for(int i = 0;i < treeList.length;i++){
			StringTokenizer token = new StringTokenizer(treeList[i],separator);
			// Only entries made entirely of separators reach this, e.g. "/" is stored under the
			// key "/". Empty entries add no node.
			if(token.countTokens() == 0 && treeList[i].length() != 0){
				//区切り文字だけの項目はそのまま格納
				root.put(treeList[i], treeList[i]);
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
				for(int j1 = 0;j1 < nodes.length;j1++){
					System.out.println("NODES = " + nodes[j1]);
					// A name first stored as a file and later seen as a path component becomes a
					// directory, e.g. "a" followed by "a/b"; the same file listed twice stays a file.
					if(nowRoot.containsKey(nodes[j1])){
						//もうすでに存在している
						if(nowRoot.get(nodes[j1]) instanceof Hashtable){
							//やっぱりあった
							//とりあえず次のディレクトリ階層へ移る
							nowRoot = (Hashtable)nowRoot.get(nodes[j1]);
						}else if(j1 < nodes.length - 1){
							//このファイルはなかったことに
							//直下のインデックスが次のインデックスになる
							nowRoot.put(nodes[j1], new Hashtable());
							nowRoot = (Hashtable)nowRoot.get(nodes[j1]);
							continue;
						}
					}else{
						if(j1 == nodes.length - 1){
							//最後のインデックス
							//空のインデックスがツリーの最後に来た場合は直前のインデックスはディレクトリ
							if(nodes[j1].length() == 0){
								nowRoot.put(nodes[j1 - 1], new Hashtable());
								nowRoot = (Hashtable)nowRoot.get(nodes[j1 - 1]);
								continue;
							}
							nowRoot.put(nodes[j1], nodes[j1]);
						}else{
							nowRoot.put(nodes[j1], new Hashtable());
							nowRoot = (Hashtable)nowRoot.get(nodes[j1]);
						}
					}
				}
			}
		}

		return root;
	}

}
