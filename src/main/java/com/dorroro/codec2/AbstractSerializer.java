package com.dorroro.codec2;

/**
 * Base class for serializers
 */
public abstract class AbstractSerializer implements Serializer {

}
