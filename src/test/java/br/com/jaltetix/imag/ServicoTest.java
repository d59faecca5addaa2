/*
 * Calls StartService.main and StopService.main directly, as the service wrapper does. It checks
 * that each product XML starts one task, that stopping leaves none, and that each kind of invalid
 * configuration makes the start throw ConfiguracaoInvalidaException.
 */
package br.com.jaltetix.imag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.jaltetix.imag.exceptions.ConfiguracaoInvalidaException;
import br.com.jaltetix.imag.paralelismo.GerenciadorTarefa;
import br.com.jaltetix.imag.util.ConfiguracaoUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Properties;

import javax.xml.bind.UnmarshalException;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

/**
 * Inicio e parada do servico, como o wrapper de servico os chama.
 */
public class ServicoTest {

	@Before
	public void preparar() throws IOException {
		Ambiente.preparar();
	}

	@Test
	public void iniciaUmaTarefaPorProdutoEStopServiceEncerraTodas() throws Exception {
		Ambiente.produto("servico", Ambiente.GCCD, "", false);

		StartService.main(new String[0]);
		// One product XML gives one running task as soon as main returns.
		assertEquals(1, GerenciadorTarefa.getInstance().getQuantidadeTarefasExecutando());

		Ambiente.aguardarEParar("servico");
	}

	@Test
	public void configuracaoInvalidaImpedeOInicio() throws Exception {
		// posicaoCsvGccd without its column elements fails during XML reading, so the cause is an
		// UnmarshalException.
		Ambiente.produto("invalido", "<posicaoCsvGccd origem=\"1\"/>", "", false);
		assertTrue(inicioFalha().getCause() instanceof UnmarshalException);

		Ambiente.produto("invalido", Ambiente.GCCD, "", false);
		// The XML is valid now; only the origin folder is missing.
		FileUtils.deleteDirectory(Ambiente.pasta("invalido", "origem"));
		assertTrue(inicioFalha().getMessage().contains("caminho de origem"));

		Ambiente.pasta("invalido", "origem").mkdir();
		// The recortes folder, which salvarRecorte=true needs, is removed after origem is
		// restored.
		FileUtils.deleteDirectory(new File(Ambiente.RAIZ, "recortes"));
		assertTrue(inicioFalha().getMessage().contains("caminho de recorte"));

		// salvarRecorte=true sem caminhoRecorte
		Field campo = ConfiguracaoUtil.class.getDeclaredField("PROPRIEDADES");
		campo.setAccessible(true);
		Properties propriedades = (Properties) campo.get(null);
		Object caminhoRecorte = propriedades.remove("caminhoRecorte");
		try {
			assertTrue(inicioFalha().getMessage().contains("caminho de recorte"));
		} finally {
			propriedades.put("caminhoRecorte", caminhoRecorte);
		}
		// None of the failed starts left a task running.
		assertEquals(0, GerenciadorTarefa.getInstance().getQuantidadeTarefasExecutando());
	}

	private static ConfiguracaoInvalidaException inicioFalha() throws Exception {
		try {
			StartService.main(new String[0]);
		} catch (ConfiguracaoInvalidaException e) {
			return e;
		}
		// Reached only when main returned without throwing.
		throw new AssertionError("O servico iniciou com uma configuracao invalida.");
	}
}
