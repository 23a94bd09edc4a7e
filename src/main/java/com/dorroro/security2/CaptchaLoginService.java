/*
 * Logs users in by querying for the user record and then loading their groups into its roles, and
 * renders captcha images as PNG bytes for a text chosen by the caller. The constructor configures
 * the patchca service once and creates the query context that both login queries share.
 * renderCaptcha hands its text to the service's word factory through a thread-local, so concurrent
 * requests each draw their own text.
 */
package com.dorroro.security2;

import com.dorroro.db.BeanListHandler;
import com.dorroro.db.DbManager;
import com.dorroro.model4.Score;
import com.dorroro.query.QueryContext;
import com.dorroro.query.QueryExecutor;
import com.dorroro.web2.AccountInfo;
import com.dorroro.web2.SystemContext;
import com.dorroro.web2.ValidationRule;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.patchca.background.SingleColorBackgroundFactory;
import org.patchca.color.SingleColorFactory;
import org.patchca.filter.predefined.WobbleRippleFilterFactory;
import org.patchca.font.RandomFontFactory;
import org.patchca.service.ConfigurableCaptchaService;
import org.patchca.word.WordFactory;

/**
 * <p>完成验证码登陆</p>
 */
public class CaptchaLoginService {
	
	private ConfigurableCaptchaService captchaService;
	/**
	 * Per-thread holder read by the word factory; renderCaptcha sets it on the same thread just
	 * before asking for a captcha.
	 */
	ThreadLocal currentText = new ThreadLocal();

	
	private QueryContext serviceContext;
	
	public CaptchaLoginService() throws Exception{
		captchaService = new ConfigurableCaptchaService();
        captchaService.setBackgroundFactory(new SingleColorBackgroundFactory(Color.WHITE));
        captchaService.setColorFactory(new SingleColorFactory(Color.BLUE));
        captchaService.setFilterFactory(new WobbleRippleFilterFactory());
        // Images are 90 by 25 pixels, with blue glyphs in a random 20-point font on white,
        // distorted by a wobble ripple filter.
        captchaService.setWidth(90);
        captchaService.setHeight(25);
        captchaService.setFontFactory(new RandomFontFactory(20, new String[]{"Thoma", "Serif"}));
        // the captcha text is supplied per thread by renderCaptcha
        captchaService.setWordFactory(new WordFactory(){
            @Override
            public String getNextWord() {
                return (String)currentText.get();
            }
        });
        serviceContext = QueryContext.createDefault();
	}
	
    public ValidationRule login(String loginName,String password,String role,Map params) throws Exception{
        // Credentials are added to a copy of the request parameters, so the caller's map is left
        // untouched and the query sees both.
        Map url = new HashMap(params);
        url.put("loginName", loginName);
        url.put("password", password);
        url.put("role", role);
        // A non-default _sysCode switches DbManager's config key for this login only; the finally
        // block resets it to null even when a query throws.
        if(!params.get("_sysCode").equals(SystemContext.getDefaultSystemCode()))
        {
            DbManager.setConfigKey(params.get("_sysCode"));
        }
        ValidationRule user;
        try {
            user = (ValidationRule) QueryExecutor.executeSql(
                    "service/security/Q_FRAMEWORK_SERVICE_SECURITY.xml", "Q_LOGIN_USER_INFO",
                    url, serviceContext);
            // If no user row is found, null is returned and no group query runs.
            if (user != null) {
                // The same map is cleared and reused, so the group query receives only user_id.
                url.clear();
                url.put("user_id", user.getId());
                List list = (List) QueryExecutor.executeSqlWithHandler("service/security/Q_FRAMEWORK_SERVICE_SECURITY.xml",
                        "Q_USER_GROUP_LIST", url, serviceContext, new BeanListHandler(Score.class));
                if(list != null){
                    user.setRoles((AccountInfo[])list.toArray(new Score[list.size()]));
                }
            }
        } finally {
            DbManager.setConfigKey(null);
        }
        return user;
    }
    public byte[] renderCaptcha(String text) throws Exception
    {
    	currentText.set(text);
    	BufferedImage captch = captchaService.getCaptcha().getImage();
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	ImageIO.write(captch, "png",  baos);
    	return baos.toByteArray();
    }
	
}
