package com.telvetor;

/** Names of the ethnic groups by code (GB 3304): Nation for 1 to 56 (0 stands for others), Nation1 for 94 to 98. */
public class InvsConst {
    public static final String[] Nation = {"其他",
            "汉", "蒙古", "回", "藏", "维吾尔", "苗", "彝", "壮", "布依", "朝鲜",
            "满", "侗", "瑶", "白", "土家", "哈尼", "哈萨克", "傣", "黎", "傈僳",
            "佤", "畲", "高山", "拉祜", "水", "东乡", "纳西", "景颇", "柯尔克孜", "土",
            "达斡尔", "仫佬", "羌", "布朗", "撒拉", "毛南", "仡佬", "锡伯", "阿昌", "普米",
            "塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克", "德昂", "保安", "裕固", "京", "塔塔尔",
            "独龙", "鄂伦春", "赫哲", "门巴", "珞巴", "基诺"};

    public static final String[] Nation1 = {"其他", "其他", "其他", "其他", "外国血统中国籍人士"};
}
