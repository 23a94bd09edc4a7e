package com.renletro.data;

import com.branono.json.ParamList;

/** A JSON array in a server request, com.branono.json.ParamList. */
public class DataList extends ParamList {
}
