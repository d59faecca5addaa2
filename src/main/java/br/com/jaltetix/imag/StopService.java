package br.com.jaltetix.imag;

import br.com.jaltetix.imag.paralelismo.GerenciadorTarefa;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

/**
 * 
 * 		Metodo main para parar o servico
 * 		
 * 		usa o ROUTINGKEY como o nome do serviço, neste caso o {@link Thread#currentThread()#name(ROUTINGKEY)} 
 * 		para que a exibicao do nome da tarefa nas logs facilite a rastrearibilidade
 *
 */
public class StopService {
	private static final Logger LOGGER = LogManager.getLogger(StopService.class
			.getName());

	public static void main(String[] args) {
		// adiciona um nome para essa thread
		Thread.currentThread().setName("Imag");

		// Inserir na variavel de contexto a chave do canal de routear o serviço
		// para o serviço de logs do imag
		ThreadContext.put("ROUTINGKEY", Thread.currentThread().getName());
		// Uses the same routing key and thread id as StartService, so stop lines go to the same
		// log channel.
		ThreadContext.put("TID", String.valueOf(Thread.currentThread().getId()));

		LOGGER.info("Parando servico Imag");

		GerenciadorTarefa gerenciador = GerenciadorTarefa.getInstance();
		// The count is logged before interrupting, so the log shows how many tasks were running
		// when stop was requested.
		LOGGER.info("{} tarefas em execucao.",gerenciador.getQuantidadeTarefasExecutando());
		gerenciador.interromperTarefas();
		LOGGER.info("Servico parado com sucesso!");
	}
}
