package com.dorroro.commu;

import android.content.Context;

import com.dorroro.comm.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * SSL contexts for the order channel: the platform default, or one that trusts the certificate at
 * the path the parameters carry (HttpRequest.getResponseBody: a file, else an asset).
 */
final class SslContextFactory {
	private SslContextFactory() {
	}

	static SSLContext createDefault() throws Exception {
		return SSLContext.getDefault();
	}

	/** Null when the certificate can't be read. */
	static SSLContext create(Context context, HttpRequest params) {
		String path = params.getResponseBody();
		try {
			InputStream in = new File(path).isFile() ? new FileInputStream(path)
					: context.getAssets().open(path);
			KeyStore store = new TrustCertInstaller(in).loadTrustStore();
			if (store == null) {
				return null;
			}
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(store);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null, tmf.getTrustManagers(), null);
			return ctx;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
