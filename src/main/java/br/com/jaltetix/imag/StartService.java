package br.com.jaltetix.imag;

import br.com.jaltetix.imag.exceptions.ConfiguracaoInvalidaException;
import br.com.jaltetix.imag.paralelismo.GerenciadorTarefa;
import br.com.jaltetix.imag.paralelismo.Tarefa;
import br.com.jaltetix.imag.produto.modelo.ProdutoModelo;
import br.com.jaltetix.imag.recorte.modelo.Recorte;
import br.com.jaltetix.imag.recorte.modelo.RecorteModelo;
import br.com.jaltetix.imag.util.ConfiguracaoUtil;
import br.com.jaltetix.imag.util.XmlMarshall;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;
import org.apache.logging.log4j.core.config.plugins.util.PluginManager;

/**
 * 
 * 		Metodo main para iniciar os processos de tarefas de extracao de imagens
 * 		
 * 		Usa o ROUTINGKEY como o nome do serviço, neste caso o {@link Thread#currentThread()#name(ROUTINGKEY)} 
 * 		para que a exibicao do nome da tarefa nas logs facilite a rastrearibilidade
 *
 */
public class StartService {
	static {
		// Runs before LOGGER below is created, since static initializers run in order, so Log4j
		// already knows this plugin package when logging first starts.
		PluginManager.addPackage("br.com.jaltetix.imag.infra");
	}
	private static final Logger LOGGER = LogManager.getLogger(StartService.class.getName());

	public static void main(String[] args) throws Exception {
		// Define um nome para essa thread
		Thread.currentThread().setName("Imag");

		// Inserir na variavel de contexto a chave do canal de routear o serviço
		// para o serviço de log do imag que sera chamado na classe Thread
		// definida acima
		ThreadContext.put("ROUTINGKEY", Thread.currentThread().getName());
		// Set before the first log call so every line from this run carries both the routing key
		// and the thread id.
		ThreadContext.put("TID", String.valueOf(Thread.currentThread().getId()));

		// Package.getImplementationVersion returns null when the jar manifest has no version, so
		// the log may show null.
		LOGGER.info("iniciando servico imag versao: {} .",getImplementationVersion());

		try {
			// parseBoolean yields false for a missing value or anything other than "true" (in any
			// case).
			boolean salvarRecorte = Boolean.parseBoolean(ConfiguracaoUtil.obterPropriedade("salvarRecorte"));
			
			XmlMarshall<RecorteModelo> recorteMarshall = new XmlMarshall<>(RecorteModelo.class);
			// The cut layout is read once and shared by every task built below.
			RecorteModelo recorteModelo = recorteMarshall.unmarshaller(StartService.class.getResource("/recorte.xml"),StartService.class.getResource("/recorte.xsd"));
			Recorte recorte = recorteModelo.mapear();
			
			File pastaProdutos = new File(ConfiguracaoUtil.obterPropriedade("produto"));
			// Checked before listing, so a missing or wrong path stops startup with a
			// configuration error.
			if(!pastaProdutos.isDirectory()){
				throw new ConfiguracaoInvalidaException("Pasta de produtos nao encontrada!");
			}
			XmlMarshall<ProdutoModelo> produtoMarshall = new XmlMarshall<>(ProdutoModelo.class);
			URL xsdImag =  StartService.class.getResource("/imag.xsd");
			
			List<Tarefa> tarefas = new ArrayList<>();
			
			for(File file : pastaProdutos.listFiles()){
				// Case-insensitive, so "A.XML" also counts. The file name without its extension
				// becomes the task name.
				if(file.getName().toLowerCase().endsWith(".xml")){
					String nome = FilenameUtils.removeExtension(file.getName());
					ProdutoModelo produtoModelo = produtoMarshall.unmarshaller(file, xsdImag);
					Tarefa tarefa = produtoModelo.criarTarefa(nome,recorte,salvarRecorte);
					
					tarefas.add(tarefa);
				}
			}

			// Every product is parsed before any task is submitted, so one invalid XML stops
			// startup before anything runs.
			GerenciadorTarefa monitor = GerenciadorTarefa.getInstance();
			for(Tarefa tarefa: tarefas){
				monitor.adicionar(tarefa);	
			}
		} catch (ConfiguracaoInvalidaException e) {
			LOGGER.error("Erro ao inicializar o servico!");
			LOGGER.error(e.getMessage());
			// Rethrown after logging so main still ends with the failure.
			throw e;
		} catch (Exception e) {
			LOGGER.error("Exception",e);
			throw e;
		} catch (Error e) {
			LOGGER.fatal("Error",e);
			throw e;
		}
	}
	public static String getImplementationVersion() {
	      Package pacote = StartService.class.getPackage();
	      return pacote.getImplementationVersion();
	}
}
