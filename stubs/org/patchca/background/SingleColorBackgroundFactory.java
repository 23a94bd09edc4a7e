// Stand-in for patchca (org.patchca), which no registry serves under this package: the members that
// security2.CaptchaLoginService calls, handed on to the served copy com.github.bingoohuang:patchca.
package org.patchca.background;

import java.awt.Color;

public class SingleColorBackgroundFactory extends com.github.bingoohuang.patchca.background.SingleColorBackgroundFactory {

    public SingleColorBackgroundFactory(Color color) {
        super(color);
    }
}
