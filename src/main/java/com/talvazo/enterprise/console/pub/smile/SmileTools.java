package com.talvazo.enterprise.console.pub.smile;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The emoticon table. Each public static field ee1_N holds the text code of one emoticon, and the
 * field's name is also the name of its drawable (R.drawable.ee1_N). A code starts with "[" and
 * ends with "]", so no code can match inside another one.
 */
public class SmileTools {

	public static final String ee1_1 = "[smile]";
	public static final String ee1_2 = "[grin]";
	public static final String ee1_3 = "[laugh]";
	public static final String ee1_4 = "[joy]";
	public static final String ee1_5 = "[wink]";
	public static final String ee1_6 = "[blush]";
	public static final String ee1_7 = "[happy]";
	public static final String ee1_8 = "[cool]";
	public static final String ee1_9 = "[love]";
	public static final String ee1_10 = "[kiss]";
	public static final String ee1_11 = "[tongue]";
	public static final String ee1_12 = "[yum]";
	public static final String ee1_13 = "[shy]";
	public static final String ee1_14 = "[sweat]";
	public static final String ee1_15 = "[sad]";
	public static final String ee1_16 = "[cry]";
	public static final String ee1_17 = "[sob]";
	public static final String ee1_18 = "[angry]";
	public static final String ee1_19 = "[rage]";
	public static final String ee1_20 = "[shock]";
	public static final String ee1_21 = "[scared]";
	public static final String ee1_22 = "[dizzy]";
	public static final String ee1_23 = "[sleepy]";
	public static final String ee1_24 = "[sleep]";
	public static final String ee1_25 = "[yawn]";
	public static final String ee1_26 = "[sick]";
	public static final String ee1_27 = "[think]";
	public static final String ee1_28 = "[doubt]";
	public static final String ee1_29 = "[silent]";
	public static final String ee1_30 = "[shh]";
	public static final String ee1_31 = "[awkward]";
	public static final String ee1_32 = "[proud]";
	public static final String ee1_33 = "[smirk]";
	public static final String ee1_34 = "[evil]";
	public static final String ee1_35 = "[devil]";
	public static final String ee1_36 = "[angel]";
	public static final String ee1_37 = "[clown]";
	public static final String ee1_38 = "[nerd]";
	public static final String ee1_39 = "[hug]";
	public static final String ee1_40 = "[clap]";
	public static final String ee1_41 = "[thumbsup]";
	public static final String ee1_42 = "[thumbsdown]";
	public static final String ee1_43 = "[ok]";
	public static final String ee1_44 = "[victory]";
	public static final String ee1_45 = "[fist]";
	public static final String ee1_46 = "[handshake]";
	public static final String ee1_47 = "[pray]";
	public static final String ee1_48 = "[strong]";
	public static final String ee1_49 = "[heart]";
	public static final String ee1_50 = "[brokenheart]";
	public static final String ee1_51 = "[rose]";
	public static final String ee1_52 = "[wilt]";
	public static final String ee1_53 = "[cake]";
	public static final String ee1_54 = "[gift]";
	public static final String ee1_55 = "[coffee]";
	public static final String ee1_56 = "[beer]";
	public static final String ee1_57 = "[sun]";
	public static final String ee1_58 = "[moon]";
	public static final String ee1_59 = "[star]";
	public static final String ee1_60 = "[bomb]";

	/**
	 * Number of emoticons, the fields ee1_1 to ee1_60.
	 */
	private static final int COUNT = 60;

	private static SmileTools instance;

	/**
	 * Pattern of each code, quoted, mapped to its drawable name, in the order ee1_1 to ee1_60.
	 */
	private final Map<Pattern, String> emoticons = new LinkedHashMap<Pattern, String>();

	/**
	 * Each code mapped to its drawable name.
	 */
	private final Map<String, String> codes = new LinkedHashMap<String, String>();

	private SmileTools() {
		for (int i = 1; i <= COUNT; i++) {
			String name = "ee1_" + i;
			try {
				Field field = SmileTools.class.getField(name);
				String code = (String) field.get(null);
				emoticons.put(Pattern.compile(Pattern.quote(code)), name);
				codes.put(code, name);
			} catch (Exception e) {
				// Every ee1_N field from 1 to COUNT is declared above, so this does not happen.
				throw new IllegalStateException(name, e);
			}
		}
	}

	public static synchronized SmileTools getInstance() {
		if (instance == null) {
			instance = new SmileTools();
		}
		return instance;
	}

	/**
	 * Callers only read the table.
	 */
	public Map<Pattern, String> getEmoticons() {
		return emoticons;
	}

	/**
	 * True when the text is exactly one whole emoticon code.
	 */
	public boolean containsKey(String key) {
		return codes.containsKey(key);
	}

	public int getCount() {
		return COUNT;
	}
}
