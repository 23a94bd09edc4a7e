/*
 * Counts a domain's DNS MX records through JNDI's DNS provider and prints each record; main runs
 * this over a fixed host list and prints either the count or the failure message.
 */
package com.dorroro.demo;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class MailServerLookup {
	static int countMxRecords(String domain) throws NamingException {
		Hashtable env = new Hashtable();
		env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
		env.put("java.naming.provider.url", "dns:");
		DirContext ictx = new InitialDirContext(env);
		try {
		Attributes attrs = ictx.getAttributes(domain, new String[] { "MX" });
		Attribute attr = attrs.get("MX");

		// A name with no MX records yields 0 instead of a null dereference.
		if (attr == null)
			return (0);

		for (int i = 0; i < attr.size(); i++) {
			System.out.println(attr.get(i));
		}
		return attr.size();
		} finally {
			// Runs on every exit path, including a failed lookup, so the context is always
			// released.
			ictx.close();
		}
	}

	public static void main(String args[]) {
		String[] hostNames = new String[] { "smtp.163.com" };
		for (int i = 0; i < hostNames.length; i++) {
			try {
				System.out.println(hostNames[i] + " has " + MailServerLookup.countMxRecords(hostNames[i])
						+ " mail servers");
			} catch (Exception ex) {
				System.out.println(hostNames[i] + " : " + ex.getMessage());
			}
		}
	}
}
