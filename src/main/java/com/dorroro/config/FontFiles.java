/*
 * Lists font file names as string constants, grouped by family: Noto Sans scripts, Roboto and
 * Roboto Condensed, Droid Naskh, Sans and Serif, Android clock faces, emoji fonts and a few single
 * files. Each value is a bare file name with no directory part. A caller must join it with a
 * directory path, such as one of the font directories in StoragePaths, before the file can be
 * opened. Each constant name mirrors its file name, with words split by underscores.
 */
package com.dorroro.config;

public class FontFiles {

	/**
	 * Most Noto Sans script families come in four variants: regular and bold, each with and
	 * without UI. The Devanagari bold file is declared at the end of the class, after the Bengali
	 * group, not beside its siblings here.
	 */
	public final static String FONT_NOTO_SANS_DEVANAGARI_REGULAR       = "NotoSansDevanagari-Regular.ttf";
	public final static String FONT_NOTO_SANS_DEVANAGARI_UI_BOLD       = "NotoSansDevanagariUI-Bold.ttf";
	public final static String FONT_NOTO_SANS_DEVANAGARI_UI_REGULAR    = "NotoSansDevanagariUI-Regular.ttf";
	public final static String FONT_NOTO_SANS_KANNADA_BOLD             = "NotoSansKannada-Bold.ttf";
	public final static String FONT_NOTO_SANS_KANNADA_REGULAR          = "NotoSansKannada-Regular.ttf";
	public final static String FONT_NOTO_SANS_KANNADA_UI_BOLD          = "NotoSansKannadaUI-Bold.ttf";
	public final static String FONT_NOTO_SANS_KANNADA_UI_REGULAR       = "NotoSansKannadaUI-Regular.ttf";
	public final static String FONT_NOTO_SANS_KHMER_BOLD               = "NotoSansKhmer-Bold.ttf";
	public final static String FONT_NOTO_SANS_KHMER_REGULAR            = "NotoSansKhmer-Regular.ttf";
	public final static String FONT_NOTO_SANS_KHMER_UI_BOLD            = "NotoSansKhmerUI-Bold.ttf";
	public final static String FONT_NOTO_SANS_KHMER_UI_REGULAR         = "NotoSansKhmerUI-Regular.ttf";
	public final static String FONT_NOTO_SANS_LAO_BOLD                 = "NotoSansLao-Bold.ttf";
	public final static String FONT_NOTO_SANS_LAO_REGULAR              = "NotoSansLao-Regular.ttf";
	public final static String FONT_NOTO_SANS_LAO_UI_BOLD              = "NotoSansLaoUI-Bold.ttf";
	public final static String FONT_NOTO_SANS_LAO_UI_REGULAR           = "NotoSansLaoUI-Regular.ttf";
	public final static String FONT_NOTO_SANS_MALAYALAM_BOLD           = "NotoSansMalayalam-Bold.ttf";
	public final static String FONT_NOTO_SANS_MALAYALAM_REGULAR        = "NotoSansMalayalam-Regular.ttf";
	public final static String FONT_NOTO_SANS_MALAYALAM_UI_BOLD        = "NotoSansMalayalamUI-Bold.ttf";
	public final static String FONT_NOTO_SANS_MALAYALAM_UI_REGULAR     = "NotoSansMalayalamUI-Regular.ttf";
	/**
	 * Symbols has only a regular weight; no bold or UI variant is listed.
	 */
	public final static String FONT_NOTO_SANS_SYMBOLS_REGULAR          = "NotoSansSymbols-Regular.ttf";
	public final static String FONT_NOTO_SANS_TAMIL_BOLD               = "NotoSansTamil-Bold.ttf";
	public final static String FONT_NOTO_SANS_TAMIL_REGULAR            = "NotoSansTamil-Regular.ttf";
	public final static String FONT_NOTO_SANS_TAMIL_UI_BOLD            = "NotoSansTamilUI-Bold.ttf";
	public final static String FONT_NOTO_SANS_TAMIL_UI_REGULAR         = "NotoSansTamilUI-Regular.ttf";
	public final static String FONT_NOTO_SANS_TELUGU_BOLD              = "NotoSansTelugu-Bold.ttf";
	public final static String FONT_NOTO_SANS_TELUGU_REGULAR           = "NotoSansTelugu-Regular.ttf";
	/**
	 * AndroidClock sits inside the Telugu group. Its highlight and solid variants are declared
	 * further down, next to the emoji font.
	 */
	public final static String FONT_ANDROID_CLOCK                      = "AndroidClock.ttf";
	public final static String FONT_NOTO_SANS_TELUGU_UI_BOLD           = "NotoSansTeluguUI-Bold.ttf";
	public final static String FONT_NOTO_SANS_TELUGU_UI_REGULAR        = "NotoSansTeluguUI-Regular.ttf";
	public final static String FONT_NOTO_SANS_THAI_BOLD                = "NotoSansThai-Bold.ttf";
	public final static String FONT_NOTO_SANS_THAI_REGULAR             = "NotoSansThai-Regular.ttf";
	public final static String FONT_NOTO_SANS_THAI_UI_BOLD             = "NotoSansThaiUI-Bold.ttf";
	public final static String FONT_NOTO_SANS_THAI_UI_REGULAR          = "NotoSansThaiUI-Regular.ttf";
	/**
	 * The Padauk values keep lower-case "book" and "bookbold", unlike the capitalised style of
	 * most other names, so any matching against real file names must use this exact text.
	 */
	public final static String FONT_PADAUK_BOOK                        = "Padauk-book.ttf";
	public final static String FONT_PADAUK_BOOK_BOLD                   = "Padauk-bookbold.ttf";
	/**
	 * Roboto has Thin, Light, Regular and Bold weights, each with an italic. Roboto Condensed adds
	 * a set of four: regular, bold, italic and bold italic.
	 */
	public final static String FONT_ROBOTO_BOLD                        = "Roboto-Bold.ttf";
	public final static String FONT_ROBOTO_BOLD_ITALIC                 = "Roboto-BoldItalic.ttf";
	public final static String FONT_ROBOTO_CONDENSED_BOLD              = "RobotoCondensed-Bold.ttf";
	public final static String FONT_ROBOTO_CONDENSED_BOLD_ITALIC       = "RobotoCondensed-BoldItalic.ttf";
	public final static String FONT_ROBOTO_CONDENSED_ITALIC            = "RobotoCondensed-Italic.ttf";
	public final static String FONT_ROBOTO_CONDENSED_REGULAR           = "RobotoCondensed-Regular.ttf";
	public final static String FONT_ROBOTO_ITALIC                      = "Roboto-Italic.ttf";
	public final static String FONT_ROBOTO_LIGHT                       = "Roboto-Light.ttf";
	public final static String FONT_ROBOTO_LIGHT_ITALIC                = "Roboto-LightItalic.ttf";
	public final static String FONT_ROBOTO_REGULAR                     = "Roboto-Regular.ttf";
	public final static String FONT_ROBOTO_THIN                        = "Roboto-Thin.ttf";
	public final static String FONT_ROBOTO_THIN_ITALIC                 = "Roboto-ThinItalic.ttf";
	/**
	 * The .ttc extension marks a TrueType collection, which bundles several faces in one file,
	 * unlike the single-face .ttf entries.
	 */
	public final static String FONT_SIMSUN                             = "simsun.ttc";
	public final static String FONT_ANDROID_CLOCK_HIGHLIGHT            = "AndroidClock_Highlight.ttf";
	public final static String FONT_ANDROID_CLOCK_SOLID                = "AndroidClock_Solid.ttf";
	public final static String FONT_ANDROID_EMOJI                      = "AndroidEmoji.ttf";
	public final static String FONT_CLOCKOPIA                          = "Clockopia.ttf";
	/**
	 * Droid Serif covers all four combinations of regular, bold and italic. The Droid Sans entries
	 * are split by script, apart from Mono and Fallback.
	 */
	public final static String FONT_DROID_NASKH_REGULAR                = "DroidNaskh-Regular.ttf";
	public final static String FONT_DROID_NASKH_UI_REGULAR             = "DroidNaskhUI-Regular.ttf";
	public final static String FONT_DROID_SANS_ARMENIAN                = "DroidSansArmenian.ttf";
	public final static String FONT_DROID_SANS_ETHIOPIC_REGULAR        = "DroidSansEthiopic-Regular.ttf";
	public final static String FONT_DROID_SANS_FALLBACK                = "DroidSansFallback.ttf";
	public final static String FONT_DROID_SANS_GEORGIAN                = "DroidSansGeorgian.ttf";
	public final static String FONT_DROID_SANS_HEBREW_BOLD             = "DroidSansHebrew-Bold.ttf";
	public final static String FONT_DROID_SANS_HEBREW_REGULAR          = "DroidSansHebrew-Regular.ttf";
	public final static String FONT_DROID_SANS_MONO                    = "DroidSansMono.ttf";
	public final static String FONT_DROID_SERIF_BOLD                   = "DroidSerif-Bold.ttf";
	public final static String FONT_DROID_SERIF_BOLD_ITALIC            = "DroidSerif-BoldItalic.ttf";
	public final static String FONT_DROID_SERIF_ITALIC                 = "DroidSerif-Italic.ttf";
	public final static String FONT_DROID_SERIF_REGULAR                = "DroidSerif-Regular.ttf";
	public final static String FONT_MTLMR3M                            = "MTLmr3m.ttf";
	public final static String FONT_NANUM_GOTHIC                       = "NanumGothic.ttf";
	/**
	 * Two emoji files are listed: AndroidEmoji above and NotoColorEmoji here.
	 */
	public final static String FONT_NOTO_COLOR_EMOJI                   = "NotoColorEmoji.ttf";
	/**
	 * This is the Bengali group. The Devanagari bold entry after it completes the Devanagari set
	 * that starts at the top of the class.
	 */
	public final static String FONT_NOTO_SANS_BENGALI_BOLD             = "NotoSansBengali-Bold.ttf";
	public final static String FONT_NOTO_SANS_BENGALI_REGULAR          = "NotoSansBengali-Regular.ttf";
	public final static String FONT_NOTO_SANS_BENGALI_UI_BOLD          = "NotoSansBengaliUI-Bold.ttf";
	public final static String FONT_NOTO_SANS_BENGALI_UI_REGULAR       = "NotoSansBengaliUI-Regular.ttf";
	public final static String FONT_NOTO_SANS_DEVANAGARI_BOLD          = "NotoSansDevanagari-Bold.ttf";
}
