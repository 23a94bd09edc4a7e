package com.soltalor.jdtx.data.user;

import com.soltalor.jdtx.data.APIResponse;

/**
 * The answer to a login.
 */
public class APILoginBean extends APIResponse {
}
