/*
 * Stand-in for the absent native library libWlt.so, which SS628IdentityCardScanActivity loads
 * when its class starts. The screen calls none of its functions (the SS628 photo is decoded by
 * com.brilavex.BtReaderClient.GetPicByBuff), so the library only has to load.
 * The build compiles it with gcc.
 */
int wlt_stand_in;
