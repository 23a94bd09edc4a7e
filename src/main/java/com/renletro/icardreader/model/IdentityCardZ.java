package com.renletro.icardreader.model;

/**
 * The ID card read, com.branono.icardreader.model.IdentityCardZ: the same fields, formatters and
 * text-block parsers.
 */
public class IdentityCardZ extends com.branono.icardreader.model.IdentityCardZ {
}
