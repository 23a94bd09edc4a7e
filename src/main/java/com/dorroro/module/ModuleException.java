/*
 * A module error whose message text comes from a shared table of codes and templates rather than
 * from the constructor. loadMessages replaces that table from a UTF-8 properties file. getMessage
 * looks up the code and fills {n} placeholders from the arguments and {cause} from the cause's
 * message. When the code has no template, it falls back to the standard message.
 */
package com.dorroro.module;

import com.dorroro.util5.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 模块运行错误，错误描述按错误代码从错误代码描述文件中读取
 * 
 */
public class ModuleException extends Exception {
    
    /**
     * Strips the braces from a matched placeholder to leave its name.
     */
    private static final String BRACE_PATTERN = "\\{|\\}";
    
    /**
     * Shared by all instances; both reads and reloads lock on it.
     */
    private static final Properties MESSAGES = new Properties();
    
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{\\w+\\}");
    
    private String code;
    
    private String[] args;
    
    /**
     * 创建带错误代码和具体错误原因的模块异常
     * @param code 模块错误代码
     * @param cause 错误原因
     */
    public ModuleException(String code, Throwable cause) {
        super(cause);
        this.code = code;
        // The cause becomes argument 0, so it must not be null; a template's {0} then shows the
        // cause's message.
        this.args = new String[] {cause.getMessage()};
    }
    
    /**
     * 创建带错误代码、错误参数和错误原因的模块异常
     * @param code 模块错误代码
     * @param cause 错误原因
     * @param args 错误参数 
     */
    public ModuleException(String code, Throwable cause, String... args) {
        super(cause);
        this.code = code;
        this.args = args;
    }
    
    /**
     * 创建带错误代码、错误参数的模块异常
     * @param code 模块错误代码
     * @param args 错误参数 
     */
    public ModuleException(String code, String... args) {
        this.code = code;
        this.args = args;
    }
    
    /**
     * 重新装载错误代码描述文件
     * @param file 错误代码描述文件
     */
    public static void loadMessages(File file) {
        synchronized (MESSAGES) {
            final Reader reader;
            
            // Cleared first, so a file that cannot be opened leaves an empty table, and every
            // message falls back to the standard one.
            MESSAGES.clear();
            
            try {
                reader = new InputStreamReader(new FileInputStream(file),
                    Charset.forName("UTF-8"));
                try {
                    MESSAGES.load(reader);
                }
                finally {
                    reader.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 测试代码
     * @param args 测试参数
     * @throws Exception 测试异常
     */
    public static void main(String[] args) throws Exception {
        // Manual check: loads the message file and prints the text for M-00001.
        loadMessages(new File("WebRoot/modules/exceptions.ini"));
        final ModuleException exception = new ModuleException("M-00001");
        System.out.println(exception.getMessage());;
    }
    
    /**
     * @return 模块错误代码
     */
    public String getCode() {
        return code;
    }
    
    @Override
    public String getMessage() {
        String template;
        
        synchronized (MESSAGES) {
            template = MESSAGES.getProperty(code);    
        }
        
        if (template != null) {
            final Matcher matcher = PLACEHOLDER.matcher(template);
            final StringBuilder builder = new StringBuilder();
            int lastEnd = 0;
            // Example: the template "Cannot read {0}: {cause}" with args [a.txt] gives "Cannot
            // read a.txt: " followed by the cause's message.
            while (matcher.find()) {
                final int start = matcher.start();
                final int end = matcher.end();
                final String placeholder = matcher.group();
                builder.append(template.substring(lastEnd, start));
                final String name = placeholder.replaceAll(BRACE_PATTERN, "")
                    .trim();
                final Integer index = StringUtils2.toInteger(name);
                final String param;
                // The name cause is matched without regard to case. A placeholder that is neither
                // cause nor an in-range index is dropped from the output.
                if ("cause".equalsIgnoreCase(name)) {
                    param = getCause() == null ? "" : getCause().getMessage();
                    builder.append(param);
                }
                else if (index != null && index < args.length) {
                    param = args[index];
                    builder.append(param);
                }
                lastEnd = end;
            }
            if (lastEnd >= 0) {
                builder.append(template.substring(lastEnd));
            }
            template = builder.toString();
        }
        // Without a template the standard Throwable message is used: the cause's toString() for
        // the cause constructors, and null for the code-and-arguments one.
        return template == null ? super.getMessage() : template;
    }
    
    
}
