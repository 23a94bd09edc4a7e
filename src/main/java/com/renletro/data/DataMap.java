package com.renletro.data;

import com.branono.json.JsonObject;

/** A JSON object in a server request, com.branono.json.JsonObject. */
public class DataMap extends JsonObject {
}
