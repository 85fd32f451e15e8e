/*
 * Fixed groups of Android package names, one array per list, named by category number and list
 * number. Categories 1, 2, 3 and 7 have four lists, categories 4 to 6 have three, and categories 8
 * to 10 have two, for 31 arrays in all. Every array is a public, static, non-final field, so any
 * caller can swap or edit one, and every later reader sees that change.
 */
package com.welrovan.macbookpro2018.model;

/**
 * Package names per category, for the folders built on a first start. Categories 1 to 10 are
 * social, entertainment, games, tools, productivity, photography, shopping, news, travel and
 * finance; each category is split into a few lists of related apps.
 */
public class CategoryPackages {
	public static String[] category1List1 = {"com.facebook.katana", "com.facebook.lite", "com.facebook.orca"};
	public static String[] category1List2 = {"com.twitter.android", "com.instagram.android", "com.snapchat.android"};
	public static String[] category1List3 = {"com.whatsapp", "org.telegram.messenger", "com.viber.voip"};
	public static String[] category1List4 = {"com.linkedin.android", "com.pinterest", "com.reddit.frontpage"};
	/**
	 * Lists are not all the same length: category 2 has two entries per list until category2List4,
	 * which has one. Code that walks these arrays must use each array's own length.
	 */
	public static String[] category2List1 = {"com.netflix.mediaclient", "com.amazon.avod.thirdpartyclient"};
	public static String[] category2List2 = {"com.spotify.music", "com.soundcloud.android"};
	public static String[] category2List3 = {"tv.twitch.android.app", "com.zhiliaoapp.musically"};
	public static String[] category2List4 = {"com.google.android.apps.youtube.music"};
	public static String[] category3List1 = {"com.king.candycrushsaga", "com.rovio.angrybirds"};
	public static String[] category3List2 = {"com.supercell.clashofclans", "com.supercell.clashroyale"};
	public static String[] category3List3 = {"com.mojang.minecraftpe", "com.imangi.templerun2"};
	public static String[] category3List4 = {"com.kiloo.subwaysurf", "com.halfbrick.fruitninjafree"};
	/**
	 * Category 4 stops at its third list. There is no category4List4, and categories 5 and 6 have
	 * no fourth list either.
	 */
	public static String[] category4List1 = {"com.google.android.calculator", "com.simplemobiletools.calculator"};
	public static String[] category4List2 = {"com.google.android.deskclock", "com.urbandroid.sleep"};
	public static String[] category4List3 = {"com.google.android.apps.translate", "com.estrongs.android.pop"};
	public static String[] category5List1 = {"com.google.android.apps.docs", "com.google.android.apps.docs.editors.docs"};
	public static String[] category5List2 = {"com.microsoft.office.word", "com.microsoft.office.excel"};
	/**
	 * This list has three entries, as do every category 1 list and category9List1; every other
	 * list holds one or two.
	 */
	public static String[] category5List3 = {"com.evernote", "com.dropbox.android", "com.todoist"};
	public static String[] category6List1 = {"com.google.android.apps.photos", "com.google.android.GoogleCamera"};
	public static String[] category6List2 = {"com.adobe.lrmobile", "com.adobe.psmobile"};
	public static String[] category6List3 = {"com.niksoftware.snapseed", "com.vsco.cam"};
	public static String[] category7List1 = {"com.amazon.mShop.android.shopping", "com.ebay.mobile"};
	public static String[] category7List2 = {"com.alibaba.aliexpresshd", "com.contextlogic.wish"};
	public static String[] category7List3 = {"com.etsy.android", "com.walmart.android"};
	public static String[] category7List4 = {"com.target.ui", "com.ikea.kompis"};
	/**
	 * From category 8 on, each category holds just two lists.
	 */
	public static String[] category8List1 = {"com.google.android.apps.magazines", "flipboard.app"};
	public static String[] category8List2 = {"com.cnn.mobile.android.phone", "bbc.mobile.news.ww"};
	public static String[] category9List1 = {"com.booking", "com.airbnb.android", "com.tripadvisor.tripadvisor"};
	public static String[] category9List2 = {"com.ubercab", "com.waze"};
	public static String[] category10List1 = {"com.paypal.android.p2pmobile", "com.venmo"};
	public static String[] category10List2 = {"com.coinbase.android", "com.google.android.apps.walletnfcrel"};
}
