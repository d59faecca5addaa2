/*
 * Substituto do wrapper de servico do Windows, que em producao chama
 * StartService.main ao iniciar o servico e StopService.main ao para-lo, na
 * mesma JVM. Aqui o servico para com Enter ou com o fim da entrada padrao.
 */
package servico;

import br.com.jaltetix.imag.StartService;
import br.com.jaltetix.imag.StopService;

public final class ServicoWindows {

	private ServicoWindows() {
	}

	public static void main(String[] args) throws Exception {
		StartService.main(args);
		System.out.println("Servico Imag iniciado. Pressione Enter para parar.");
		System.in.read();
		StopService.main(args);
	}
}
