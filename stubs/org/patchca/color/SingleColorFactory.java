// Stand-in for patchca (org.patchca), which no registry serves under this package: the members that
// security2.CaptchaLoginService calls, handed on to the served copy com.github.bingoohuang:patchca.
package org.patchca.color;

import java.awt.Color;

public class SingleColorFactory extends com.github.bingoohuang.patchca.color.SingleColorFactory {

    public SingleColorFactory(Color color) {
        super(color);
    }
}
