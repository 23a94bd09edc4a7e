package com.dorroro.config2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 系统配置文件读取Ini配置文件的工具类
 */
public final class IniReader {

    /**
     * 读取Ini配置文件中的配置数据的键值。系统采用BufferedReader类实现文件的读取。
     * 例如，Ini中有一个配置区
     * [software]
     * date = 2006-01-14
     * 那么，函数调用readIniValue("config.ini", "software", "date", null)将返回字符串"2006-01-14"。
     *
     * @param fileName          Ini配置文件的相对路径和文件名
     * @param sectionName       配置区的段落名称，例如在文中的[software]
     * @param keyIdentifier     配置项，如在文中的"date"
     * @param defaultValue      如果没有找到匹配项（段落名称或键值名称），那么返回的默认值
     * @return  String          返回配置项的值。如果没有找到，那么就返回有defaultValue指定的默认值。
     * @throws IOException      在读取配置文件过程中，有可能发生的输入输出异常：文件没有发现、权限不够等
     */
    public static String readIniValue(String fileName,
                                      String sectionName,
                                      String keyIdentifier,
                                      String defaultValue) throws IOException {

        // 建立BufferedReader对象来读取文件
        BufferedReader br = new BufferedReader(new FileReader(fileName));
        // Recomputed on every [..] line. Section matching is case-sensitive, while key matching
        // ignores case.
        boolean areWeInCorrectSection = false;

        try {
            while (true) {
                String currentLine = br.readLine();
                // Also reached when the section exists but holds no matching key.
                if (currentLine == null) return defaultValue; // 已经结束了整个文件，但是既没有找到段落名称，也没有找到键值名称，那么返回默认值

                currentLine = currentLine.trim();
                // 遇到任何段落标题时，重新判断是否处于要找的段落中
                if (Pattern.compile("\\[.*\\]").
                        matcher(currentLine).matches()) {
                    // sectionName is quoted, so characters such as '.' are matched literally.
                    areWeInCorrectSection = Pattern.compile("\\[" + Pattern.quote(sectionName) +
                            "\\]").matcher(currentLine).matches();
                }

                // 如果找到了段落名称，那么开始读取键值名称
                if (areWeInCorrectSection) {
                    int counter = 0;
                    String[] keyValuePair = null;

                    String trimmedLine = currentLine.trim();
                    // split keeps trailing empty parts. "date =" yields two parts and returns "",
                    // while "a=b=c" yields three parts and returns "b=c".
                    keyValuePair = trimmedLine.split("=", -1);// 键值名称由“等于号“ = ””来分割，如在文中的"date"
                    counter = keyValuePair.length;
                    if (counter == 1) { // 只有键值名称而没有等号时，返回空字符串
                        if (keyValuePair[0].trim().equalsIgnoreCase(keyIdentifier)) {
                            return "";
                        }

                    } else {
                        if (counter == 2) // 如果找到了键值名称，那么直接返回键值名称的值
                            if (keyValuePair[0].trim().equalsIgnoreCase(keyIdentifier)) {
                                //
                                // 文中keyValuePair[0].trim()="date"，keyValuePair[1].trim()="2006-01-14"
                                //
                                return keyValuePair[1].trim();
                            }
                        if (counter > 2) //有的键值可以有好几个等号，只把第一个等号当做分隔标记，后面的等号转化成等号的意思
                            if (keyValuePair[0].trim().equalsIgnoreCase(keyIdentifier)) {
                                int firstEquals = trimmedLine.indexOf("=");
                                int valueStart = firstEquals + 1;
                                return trimmedLine.substring(valueStart).trim();
                            }
                    }

                }

            }
        } finally {
            // Runs on every return and on read errors. A failure opening the file is thrown before
            // the try.
            br.close();
        }

    }
}
