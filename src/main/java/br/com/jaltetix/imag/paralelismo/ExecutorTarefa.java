/*
 * Thread that runs one Tarefa. It names itself and sets log context keys from the task name, then
 * calls executar repeatedly until the task is interrupted. It logs any exception or error, then
 * removes the task from GerenciadorTarefa.
 */
package br.com.jaltetix.imag.paralelismo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

public class ExecutorTarefa extends Thread {

	private static final Logger LOGGER = LogManager.getLogger(ExecutorTarefa.class.getName());

	private Tarefa tarefa;

	public ExecutorTarefa(Tarefa tarefa) {
		this.tarefa = tarefa;
	}

	@Override
	public void run() {
		setName(tarefa.nome);
		ThreadContext.put("ROUTINGKEY", tarefa.nome);
		ThreadContext.put("TID", String.valueOf(getId()));
		LOGGER.debug("Iniciando produto: {} .", tarefa.nome);

		try {
            // The flag is only checked between calls, so interruption takes effect after the
            // current executar returns.
            while(!tarefa.isInterrompido())
                tarefa.executar();

        } catch (Exception e) {
            LOGGER.error("Exception", e);

        } catch (Error e) {
            LOGGER.fatal("Error", e);
        }

		LOGGER.info("Encerrando a execucao da tarefa: {} .", tarefa.nome);
		// Reached after normal exit and after a logged failure alike; interromperTarefas waits for
		// this removal.
		GerenciadorTarefa.getInstance().remover(tarefa);
	}

}
