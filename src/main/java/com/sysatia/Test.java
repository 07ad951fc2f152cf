/*
 * Passes a fixed encoded string to DES.decryptDES and prints the returned text, or the stack trace
 * if decryption throws.
 */
package com.sysatia;

/**
 * des解密测试
 *
 */
public class Test {

	public static void main(String[] args) {
		String text = "rQFr+gedwTC9HDJVykvd0ELBtHHmaZxHGgUKQOlUO8g6REDWY/6rBnq2+vpjF29wEgHlQAi46DUW7nN/RyDC9bTb+olR9CO/";
		try {
			String result2 = DES.decryptDES(text);
			System.out.println("DES encode text is " + result2);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
