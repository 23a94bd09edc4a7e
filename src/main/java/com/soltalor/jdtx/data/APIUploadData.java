package com.soltalor.jdtx.data;

/**
 * The answer to an uploaded file.
 */
public class APIUploadData extends APIResponse {
}
