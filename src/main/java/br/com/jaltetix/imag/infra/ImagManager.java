package br.com.jaltetix.imag.infra;

import java.io.OutputStream;
import java.io.Serializable;

import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.rolling.RollingFileManager;
import org.apache.logging.log4j.core.appender.rolling.RolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.TriggeringPolicy;

/**
 * Gerenciador de um arquivo de log do {@link ImagAppender}, rotacionado pela
 * politica de tamanho.
 */
public class ImagManager extends RollingFileManager {

	public ImagManager(String fileName, String pattern, OutputStream os, boolean append, long size,
			long initialTime, TriggeringPolicy policy, RolloverStrategy strategy, String advertiseURI,
			Layout<? extends Serializable> layout, int bufferSize) {
		super(fileName, pattern, os, append, size, initialTime, policy, strategy, advertiseURI, layout, bufferSize,
				true);
		initialize();
	}

	/**
	 * Grava o evento formatado pelo layout do gerenciador.
	 */
	public void write(LogEvent event) {
		write(layout.toByteArray(event), true);
	}
}
