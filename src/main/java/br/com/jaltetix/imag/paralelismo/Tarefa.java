/*
 * Base for a repeated unit of work: executar is called in a loop until interromper sets the stop
 * flag.
 */
package br.com.jaltetix.imag.paralelismo;

public abstract class Tarefa {

	protected String nome;

	private boolean interrompido;

	public Tarefa(String nome) {
		this.nome = nome;
	}

	public abstract void executar();

	public void interromper() {
		this.interrompido = true;
	}

	public boolean isInterrompido() {
		return interrompido;
	}

}
