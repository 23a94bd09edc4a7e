// Stand-in for patchca (org.patchca), which no registry serves under this package: the members that
// security2.CaptchaLoginService calls, handed on to the served copy com.github.bingoohuang:patchca.
package org.patchca.font;

public class RandomFontFactory extends com.github.bingoohuang.patchca.font.RandomFontFactory {

    public RandomFontFactory(int size, String[] families) {
        super(size, families);
    }
}
