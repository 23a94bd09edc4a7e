/*
 * Prints the prompt, then reads console lines until one, trimmed and compared ignoring case,
 * equals any stop argument, or input ends; it then prints a farewell and terminates the JVM.
 */
package com.dorroro.console;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/***
 * 命令窗等待程序退出
 */
public class ExitPrompt {

	/****
	 * 输入任一停止参数退出程序
	 * @param prompt 提示信息
	 * @param stopArguments 停止参数
	 * @throws Exception
	 */
	public static void waitForAnswer(String prompt, String... stopArguments) throws Exception{
		BufferedReader bin = new BufferedReader(new InputStreamReader(System.in));
		System.out.println(prompt);
		String line=bin.readLine();
		boolean stop=false;
		while(!stop) {
			if(line!=null) {
				line=line.trim();
				for(String stopArg:stopArguments) {
					if(line.equalsIgnoreCase(stopArg)) {
						stop=true;
					}
				}
				if(!stop) {
					line=bin.readLine();
				}
			}
			else {
				// readLine gives null at end of input, which also stops the loop.
				stop=true;
			}
		}
		System.out.println("退出程序");
		System.exit(0);
	}
}
