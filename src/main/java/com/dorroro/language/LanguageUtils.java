/*
 * Picks between a Chinese and an English string according to the locale of a stored Android
 * Context, and can switch that locale. A single lazily created instance holds the context, so
 * init3 must run before localize or setLanguage; until then both catch the NullPointerException
 * and only log. The language is re-read from the configuration on every localize call, so a
 * setLanguage call takes effect on the next lookup.
 */
package com.dorroro.language;

import android.content.Context;
import android.content.res.Configuration;

import com.dorroro.log.Logger2;

import java.util.Locale;

//国际化语言加载工具
public class LanguageUtils {
    /**
     * DEFAULT and CHINESE share the value 1, so passing DEFAULT to setLanguage selects the Chinese
     * locale, not the system default.
     */
    public final static int DEFAULT = 1;//默认
    public final static int CHINESE = 1;//中文
    public final static int ENGLISH = 2;//英文
    private static LanguageUtils instance;
    private int language;
    private Context context;

    private LanguageUtils() {
    }

    public static LanguageUtils getInstance() {
        synchronized (LanguageUtils.class) {
            if (instance == null) {
                instance = new LanguageUtils();
            }
        }
        return instance;
    }

    //初始化
    public void init3(Context context){
        this.context = context;
    }

    //国际化自动选择
    private int resolveLanguage() {

        try {
            Locale mLocal  = context.getResources().getConfiguration().locale;
            String language = mLocal.getLanguage().toString();
            if(language.equals("zh")){
                Logger2.error(getClass(),"当前系统语言为中文");
                this.language = CHINESE;
            }else if(language.equals("en")){
                Logger2.error(getClass(),"The current system language is English");
                this.language = ENGLISH;
            }else{
                Logger2.error(getClass(),"当前系统语言为默认");
                // Languages other than zh and en fall back to Chinese.
                this.language = CHINESE;
            }
        }catch (NullPointerException e){
            Logger2.info(getClass(),"LanguageUtils未初始化，请先调用LanguageUtils.getInstanse().init(context);进行初始化");
        }
        // Without a context the field keeps its last value, 0 before any successful read, which
        // localize treats as Chinese.
        return language;
    }

    public String localize(String zh, String en) {
        switch (resolveLanguage()) {
            case CHINESE:
                return zh;
            case ENGLISH:
                return en;
            default:
                return zh;
        }
    }

    public void setLanguage(int language) {
        try{
            Configuration configuration = context.getResources().getConfiguration();
            switch (language) {
                case CHINESE:
                    configuration.locale = Locale.CHINA;
                    break;
                case ENGLISH:
                    configuration.locale = Locale.ENGLISH;
                    break;
                default:
                    configuration.locale = Locale.getDefault();
                    break;
            }
            context.getResources().updateConfiguration(configuration,null);

        }catch (NullPointerException e){
            Logger2.info(getClass(),"LanguageUtils未初始化，请先调用LanguageUtils.getInstanse().init(context);进行初始化");
        }

    }
}
