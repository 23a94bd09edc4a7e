package com.dorroro.device;

/**
 * 工厂类异常
 *
 */
class FactoryException extends Exception {

}
