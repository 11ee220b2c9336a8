/*
 * Maps a category name to a request path; null or any unmatched name returns an empty string.
 */
package com.pritetix.wenke.rrbtext.public_class;

public class AllClassFL {

	private String allClass;

	public  AllClassFL(String allClass){
		this.allClass=allClass;
	}

	/*
	一级分类的网址
	 */
	public String getClassONE() {

		if (allClass == null) {
			return "";
		} else if (allClass.equals("教育培训")) {
			return "/getMsgInterface/userGetEtMsg";
		} else {
			return "";
		}
	}
}
