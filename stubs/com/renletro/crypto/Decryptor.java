// Stand-in for the card-data cipher, whose algorithm is not in the project: the card-data
// cipher stand-in of Readers part 1 (com.branono.util.CardCipher), which gives the data back as
// it is, as the decoding-server stand-in sends card data unencrypted.
package com.renletro.crypto;

import com.branono.util.CardCipher;

public class Decryptor extends CardCipher {
}
