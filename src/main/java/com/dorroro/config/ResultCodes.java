/*
 * Int result codes whose values match their names: 257 to 283 and 287 to 290, with 284 to 286 not
 * defined here. Values 257 to 260 equal those in ActionCodes, so the number alone does not tell
 * which class a code came from.
 */
package com.dorroro.config;

public class ResultCodes {

	/**
	 * The five codes from 283 up are listed before the 257 to 282 run; declaration order has no
	 * effect on the values.
	 */
	public final static int CODE_283 = 283;
	public final static int CODE_287 = 287;
	public final static int CODE_288 = 288;
	public final static int CODE_289 = 289;
	public final static int CODE_290 = 290;

	public final static int CODE_257 = 257;
	public final static int CODE_258 = 258;
	public final static int CODE_259 = 259;
	public final static int CODE_260 = 260;
	public final static int CODE_261 = 261;
	public final static int CODE_262 = 262;
	public final static int CODE_263 = 263;
	public final static int CODE_264 = 264;
	public final static int CODE_265 = 265;
	public final static int CODE_266 = 266;
	public final static int CODE_267 = 267;
	public final static int CODE_268 = 268;
	public final static int CODE_269 = 269;
	public final static int CODE_270 = 270;
	public final static int CODE_271 = 271;
	public final static int CODE_272 = 272;
	public final static int CODE_273 = 273;
	public final static int CODE_274 = 274;
	public final static int CODE_275 = 275;
	public final static int CODE_276 = 276;
	public final static int CODE_277 = 277;
	public final static int CODE_278 = 278;
	public final static int CODE_279 = 279;
	public final static int CODE_280 = 280;
	public final static int CODE_281 = 281;
	public final static int CODE_282 = 282;
}
