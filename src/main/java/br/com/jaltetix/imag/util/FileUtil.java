package br.com.jaltetix.imag.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * Grava os dados no arquivo, substituindo o conteudo anterior.
	 */
	public static void write(byte[] dados, File arquivo) throws IOException {
		FileUtils.writeByteArrayToFile(arquivo, dados);
	}
}
