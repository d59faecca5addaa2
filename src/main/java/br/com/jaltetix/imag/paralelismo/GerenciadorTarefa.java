/*
 * Lazily created singleton that tracks running tasks. adicionar starts an executor thread per
 * task, and each executor calls remover when its loop ends. interromperTarefas sets every task's
 * stop flag, wakes any thread waiting on the task, and polls until the list is empty.
 */
package br.com.jaltetix.imag.paralelismo;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GerenciadorTarefa {

	private static final Logger LOGGER = LogManager.getLogger(GerenciadorTarefa.class.getName());

	private List<Tarefa> tarefas;

	private static GerenciadorTarefa gerenciador;

	private GerenciadorTarefa() {
		tarefas = new ArrayList<Tarefa>();
	}

	public static synchronized GerenciadorTarefa getInstance() {
		if (gerenciador == null) {
			gerenciador = new GerenciadorTarefa();
		}
		return gerenciador;
	}

	public boolean adicionar(Tarefa tarefa) {
		LOGGER.info("Adicionando tarefa: {} ao gerenciador.", tarefa.nome);
		// The thread starts inside the lock, so a task that finishes at once blocks in remover
		// until add has run, and is never removed before it is added.
		synchronized (tarefas) {
			new ExecutorTarefa(tarefa).start();
			return tarefas.add(tarefa);
		}
	}

	public boolean remover(Tarefa tarefa) {
		LOGGER.info("Removendo tarefa: {} do gerenciador.", tarefa.nome);
		synchronized (tarefas) {
			return tarefas.remove(tarefa);
		}
	}

	public void interromperTarefas() {
		LOGGER.info("Interrompendo tarefas.");

		// Copia da lista, pois as tarefas interrompidas se removem dela em paralelo
		List<Tarefa> copia;
		synchronized (tarefas) {
			copia = new ArrayList<Tarefa>(tarefas);
		}

		for (Tarefa tarefa : copia) {
			LOGGER.info("Interrompendo a tarefa {} .", tarefa.nome);
			// notify needs the task's monitor; it wakes one thread waiting on that task so it can
			// see the stop flag.
			synchronized (tarefa) {
				tarefa.interromper();
				tarefa.notify();
			}
		}

		LOGGER.info("Aguardando a finalizacao das tarefas.");
		// Polls every 3000 ms until every executor has removed its task; an interrupt of the
		// waiting thread ends the wait early.
		while (tarefas.size() != 0) {
			LOGGER.info("Existem: {} tarefas em execucao.", tarefas.size());

			try {
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				LOGGER.error("Erro ao aguardar a finalizacao das tarefas.");
				break;
			}
		}
	}

	public int getQuantidadeTarefasExecutando() {
		synchronized (tarefas) {
			return tarefas.size();
		}
	}

}
