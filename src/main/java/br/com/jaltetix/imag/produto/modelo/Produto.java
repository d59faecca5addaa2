/*
 * A Tarefa that sorts incoming zips into Lotes, moves zips lacking a signature CSV to the
 * destination and unreadable ones to the rejected folder, then processes each signature package.
 * For every zip in a package it extracts into its own temp folder, turns the first line of each
 * signature CSV into a Documento inserted into the shared EbcdicBuilder, and optionally writes a
 * traceability (RAST) file. When a package ends, the EBCDIC is saved with retries and its good
 * zips are moved. Normal runs end in configuracao.aguardar(this).
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.bradesco.gcc.api.rastreabilidade.util.RastreabilidadeUtils;
import br.com.jaltetix.imag.arquivos.modelo.Csv;
import br.com.jaltetix.imag.arquivos.modelo.Zip;
import br.com.jaltetix.imag.compactadores.ebcdig.modelo.EbcdicBuilder;
import br.com.jaltetix.imag.exceptions.AbrirZipException;
import br.com.jaltetix.imag.exceptions.AreaInvalidaException;
import br.com.jaltetix.imag.exceptions.BuilderVazioException;
import br.com.jaltetix.imag.exceptions.CompressaoException;
import br.com.jaltetix.imag.exceptions.ExportarException;
import br.com.jaltetix.imag.exceptions.ImagemNaoEncontradaException;
import br.com.jaltetix.imag.exceptions.LerCsvException;
import br.com.jaltetix.imag.exceptions.RecorteException;
import br.com.jaltetix.imag.exceptions.RecorteNaoConfiguradoException;
import br.com.jaltetix.imag.paralelismo.Tarefa;
import br.com.jaltetix.imag.rasteabilidade.config.RastreabilidadeConfig;
import br.com.jaltetix.imag.recorte.modelo.Recorte;
import br.com.jaltetix.imag.util.ConfiguracaoUtil;
import br.com.jaltetix.imag.util.FileManagement;
import br.com.jaltetix.imag.util.LogRastreioUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * cria a tarefa com todos os arquivos necessarios para processar
 */
public class Produto extends Tarefa {

    private static final Logger LOGGER = LogManager.getLogger(Produto.class.getName());
    /**
     * Maximum attempts to save the EBCDIC: with 3, failures on attempts 1 and 2 retry, and a third
     * failure is rethrown so the package is rejected.
     */
    private static final int QUANTIDADE_TENTATIVAS = 3;

    private Configuracao configuracao;
    private LayoutCsv layoutCsv;
    private EbcdicBuilder builder;
    private Recorte recorte;
    private Recortador recortador;
    /**
     * Per-zip traceability state kept in fields: it is set when a RAST file is opened for a zip
     * and reused by the closing block further down, and once assigned, arquivoRast stays non-null
     * for later zips of this task.
     */
    private String nomeArquivoRast;
    private File arquivoRast;

    /**
     * Stream behind rastChannel; it is closed quietly in the per-zip finally block even when
     * traceability is off and it was never opened.
     */
    private FileOutputStream fileOut;
    private FileChannel rastChannel;
    private RastreabilidadeConfig rastreabilidade;

    /**
     * Package-private; built by the PosicaoCsv*Modelo subclasses, which supply the layout matching
     * their CSV columns and the builder for their origem.
     */
    Produto(String nome, Configuracao configuracao, LayoutCsv layoutCsv, 
            EbcdicBuilder builder, Recorte recorte, Recortador recortador, 
            RastreabilidadeConfig rastreabilidade) {
        super(nome);
        this.configuracao = configuracao;
        this.layoutCsv = layoutCsv;
        this.builder = builder;
        this.recorte = recorte;
        this.recortador = recortador;
        this.rastreabilidade = rastreabilidade;
    }

    /**
     * Separar lotes com cartoes para assinatura e problemas para processar
     */
    @Override
    public void executar() {
        // A fresh Lotes each run, so the counts logged below describe only this pass.
        Lotes lotes = new Lotes();

        LOGGER.info("Filtrando lotes");
        configuracao.filtrarLotes(lotes);

        LOGGER.info("Encontrados: {} lotes com cartao de assinatura.", lotes.quantidadeCartaoAssinatura());
        LOGGER.info("Encontrados: {} lotes sem cartao de assinatura.", lotes.quantidadeSemCartaoAssinatura());
        LOGGER.info("Encontrados: {} lotes com problema de leitura.", lotes.quantidadeComProblema());

        // With nothing of any kind to handle, all work is skipped, including temp cleanup, and the
        // task goes straight to waiting.
        if (lotes.quantidadeCartaoAssinatura() == 0 &&
            lotes.quantidadeSemCartaoAssinatura() == 0 &&
            lotes.quantidadeComProblema() == 0) {
            LOGGER.info("Nao ha lote(s)! Aguardando...");
            configuracao.aguardar(this);
        } else {
            Iterator<Zip> lotesSemAssinatura = lotes.listarLotesSemAssinatura();

            LogRastreioUtil logRastreioUtil = new LogRastreioUtil(rastreabilidade);
            // Destination folder for finished RAST files, read from the salvarRastreabilidade
            // property.
            File caminhoLogRastreabilidade = new File(ConfiguracaoUtil.obterPropriedade("salvarRastreabilidade"));
            File pastaTemp = configuracao.getDescompactarTemp();
            List<File> listaPastasTemp = new ArrayList<File>();
            // Precondition: the temp folder must exist as a directory; otherwise listFiles returns
            // null and this loop, which sits outside the try below, throws out of executar.
            for (File pastaTempZip : pastaTemp.listFiles()) {        
                listaPastasTemp.add(pastaTempZip);
            }

            // Clears whatever earlier runs left in the extraction folder before any zip is
            // extracted again.
            configuracao.deletaArquivosTemp(listaPastasTemp);

            // Used only locally; when the host lookup fails, setEstacaoProcessamento is not
            // called, so the station used in RAST names is not this default.
            String nomeMaquina = "ESTACAO";
            try {
                
                try {
                    InetAddress addr = InetAddress.getLocalHost();
                    nomeMaquina = addr.getHostName();
                    logRastreioUtil.setEstacaoProcessamento(nomeMaquina);
                } catch (UnknownHostException e) {
                    LOGGER.error("Erro ao obter o nome da estacao. {}", e);
                }

                while (lotesSemAssinatura.hasNext()) {
                    Zip zip = lotesSemAssinatura.next();
                    // An interruption returns at once, skipping the remaining moves, the temp
                    // cleanup and aguardar.
                    if (isInterrompido()) {
                        return;
                    }
                    LOGGER.info("CSV de assinatura nao encontrado! Movendo zip: {} para pasta de destino.", zip.getNome());
                    // These zips bypass the EBCDIC entirely and go to the destination with the
                    // false flag.
                    configuracao.moverParaDestino(zip, false);
                }

                Iterator<Zip> lotesComProblema = lotes.listarLotesComProblema();
                while (lotesComProblema.hasNext()) {
                    Zip zip = lotesComProblema.next();
                    if (isInterrompido()) {
                        return;
                    }
                    LOGGER.error("Movendo Zip: {} para pasta de rejeitado.", zip.getNome());
                    configuracao.moverParaRejeitado(zip);
                }
                
                Iterator<Iterator<Zip>> lotesAssinatura = lotes.listarLotesAssinatura();
                // csvFiles and imagemFiles collect one zip's files for its RAST record and are
                // emptied in the finally block; diretoriosCriadosTemp gathers every temp folder
                // this pass creates so they can be deleted at the end.
                List<File> csvFiles=new ArrayList<File>();
                List<File> imagemFiles=new ArrayList<File>();
                List<File> diretoriosCriadosTemp = new ArrayList<File>();  

                // Each element is one package: its zips all feed the same builder, and the EBCDIC
                // is finished and saved once per package, after its last zip.
                while (lotesAssinatura.hasNext()) {
                       	              
                	Iterator<Zip> zips = lotesAssinatura.next();
                	
                    // Zips that finished every step in the current package; only these are moved
                    // after the EBCDIC is saved.
                    List<Zip> processados = new ArrayList<Zip>();
                    
                    while (zips.hasNext()) {
                    	    	
                        Zip zip = zips.next();
                        
                        // The folder is named after the zip without .zip, so lote01.zip extracts
                        // to <temp>/lote01; the replace is case-sensitive, leaving LOTE.ZIP's name
                        // whole. An existing folder is reused and not queued for deletion.
                        File tempDiretorio = new File(configuracao.getDescompactarTemp() + File.separator + zip.getNome().replace(".zip", ""));
                        if (!tempDiretorio.exists()) {      		
                            tempDiretorio.mkdir();
                            diretoriosCriadosTemp.add(tempDiretorio);  
                        }

                       LOGGER.info("Processando zip: {} .", zip.getNome());
                       
                        try {
                            zip.extrairNoDiretorioTemp(tempDiretorio, zip.getCaminho());
                            // A return inside this try still runs the finally block below, closing
                            // the RAST stream and clearing the file lists.
                            if (this.isInterrompido()) {
                                return;
                            }

                            // Before this zip's RAST file is opened, any files still in the temp
                            // traceability folder are flushed: non-empty ones are copied to the
                            // destination, get a .top marker when trigger is on, and are deleted,
                            // while empty ones are just deleted. For example, x.RAST gets the
                            // marker x.top.
                            if (logRastreioUtil.isGerarRastreabilidade()) {
                                    File[] rastTemp = configuracao.getTempRastreabilidade().listFiles();
                                    try {
                                        for (File arquivoRast : rastTemp) {
                                            LOGGER.info("Arquivo de rastreabilidade: {} interrompido na geracao, sera salvo na pasta de destino: {} .", arquivoRast.getName(), caminhoLogRastreabilidade);
                                            if (arquivoRast.length() > 0) {
                                                FileManagement.copy(arquivoRast, caminhoLogRastreabilidade);
                                                if (logRastreioUtil.isTrigger()) {
                                                    File top = new File(caminhoLogRastreabilidade, arquivoRast.getName().replace(".rast", ".top").replace(".RAST", ".top"));
                                                    LogRastreioUtil.criarTop(top);
                                                }
                                                arquivoRast.delete();
                                            } else {
                                                LOGGER.info("Nao houve conteudo no processamento. Arquivo RAST deletado!");
                                                arquivoRast.delete();
                                            }
                                        }
                                    } catch (IOException e) {
                                        LOGGER.error("Erro ao mover arquivos de rastreabilidade temporarios para o LOG fixo. {}", e);
                                    }

                                    // The name combines the storage flow, the station and the
                                    // current number of active threads as text.
                                    nomeArquivoRast = RastreabilidadeUtils.getNomeArquivoRast(logRastreioUtil.getFluxoArmazenamento(), logRastreioUtil.getEstacaoProcessamento(), String.valueOf(Thread.activeCount()));

                                    arquivoRast = new File(configuracao.getTempRastreabilidade(), nomeArquivoRast);
                                    // FileOutputStream creates or truncates the file, and the
                                    // channel from it receives this zip's RAST lines.
                                    fileOut = new FileOutputStream(arquivoRast);
                                    rastChannel = fileOut.getChannel();
                                    LOGGER.info("Criando arquivo RAST.");
                            }
                                
                            List<Csv> csvs=zip.listarCsvsArquivo(tempDiretorio);
                            // All images of the extracted zip go into the RAST record, whatever
                            // CSV they belong to.
                            imagemFiles.addAll(zip.listarImagens(tempDiretorio));
                            LOGGER.info("{} csvs de assinatura encontrado(s) iniciando inclusao no EBCDIC.", csvs.size());
                            
                            for (Csv csv : csvs) { // csvs do zip
                         
                                // Wrapping the name in a File keeps only its last path element,
                                // which is lowercased before the prefix test.
                                File arquivoCsv = new File(csv.getNome());

                                // Only signature CSVs, recognised by the configured prefix, reach
                                // the EBCDIC and the RAST record; the rest are skipped.
                                if (zip.csvAssinatura(arquivoCsv.getName().toLowerCase(), configuracao.getPrefixoCsv())) {
                                    csvFiles.add(arquivoCsv);
                                } else {
                                    continue;
                                }
                                if (!csvFiles.isEmpty()) {
                                    try {
                                        // Only the CSV's first line is read; the layout maps it to
                                        // a Documento, which inserts itself into the shared
                                        // builder using the recorte settings and the images in
                                        // tempDiretorio.
                                        Documento documento = layoutCsv.montarDocumento(csv.obterPrimeiraLinhaDoCsv());
                                        documento.inserir(builder, zip, recorte, recortador, tempDiretorio);                                        
                                        LOGGER.info("Cartao do csv: {} inserido com sucesso!", csv.getNome());
                                        LOGGER.debug("Rastreabilidade no servico imag igual: {} .", logRastreioUtil.isGerarRastreabilidade());
                                    } catch (RecorteNaoConfiguradoException e) {
                                        LOGGER.error("Erro ao processar o csv: {} do zip: {} .", csv.getNome(), zip.getCaminho());
                                        throw e;
                                    } catch (AreaInvalidaException e) {
                                        LOGGER.error("Erro ao processar o csv: {} do zip: {} .", csv.getNome(), zip.getCaminho());
                                        throw e;
                                    } catch (RecorteException e) {
                                        LOGGER.error("Erro ao recortar a imagem do csv: {} que esta no zip {} .", csv.getNome(), zip.getCaminho());
                                        throw e;
                                    }
                                }
                            }
                            
                            // Empties the zip's CSV list once its documents are inserted.
                            csvs.removeAll(csvs);
                            
                            if (logRastreioUtil.isGerarRastreabilidade()) {
                                    br.com.bradesco.gcc.api.rastreabilidade.model.xml.Recorte eventoRecorte = logRastreioUtil.getRecorte();
                                    // The RAST record is built from this zip's signature CSVs and
                                    // images, the recorte event, the station and the rejected
                                    // path, then encoded with the platform default charset via
                                    // getBytes.
                                    byte[] linhasRast = logRastreioUtil.criar(csvFiles, imagemFiles, eventoRecorte, logRastreioUtil.getEstacaoProcessamento(), configuracao.getCaminhoRejeitadosRastreabilidade()).toString().getBytes();
                                    if (linhasRast != null && linhasRast.length > 0) {
                                        rastChannel.write(ByteBuffer.wrap(linhasRast));
                                    }
                                }
                            

                            // Closing the channel completes this zip's RAST file: a non-empty file
                            // is copied out, marked with .top when trigger is on, and deleted, and
                            // an empty one is only deleted. Here only a lowercase .rast suffix is
                            // replaced in the marker name.
                            if (arquivoRast != null) {
                                try {
                                    rastChannel.close();
                                    if (arquivoRast.length() > 0) {
                                        FileManagement.copy(arquivoRast, caminhoLogRastreabilidade);
                                        LOGGER.info("Arquivo RAST criado com sucesso!");
                                        if (logRastreioUtil.isTrigger()) {
                                            File top = new File(caminhoLogRastreabilidade, nomeArquivoRast.replace(".rast", ".top"));
                                            LogRastreioUtil.criarTop(top);
                                        }
                                        arquivoRast.delete();
                                    } else {
                                        LOGGER.info("Arquivo rast deletado, nao houve conteudo no processamento.");
                                        arquivoRast.delete();
                                    }
                                } catch (IOException e) {
                                    LOGGER.error("COD XX - Erro ao fechar o arquivo RAST ou ao criar o arquivo TOP {} .", e);
                                }
                            }
                            // Reached only when every earlier step succeeded, so a zip that threw
                            // is never counted as processed.
                            processados.add(zip);
                        } catch (AbrirZipException e) {
                            LOGGER.error("Erro ao listar os csvs do zip: {} - {} .", zip.getNome(), e);
                            configuracao.moverParaRejeitado(zip);
                            configuracao.moverParaDestino(processados, false);
                            
                        } catch (LerCsvException e) {
                            LOGGER.error("Erro ao ler o csv do zip: {} - {} .", zip.getNome(), e);
                            configuracao.moverParaRejeitado(zip);
                            configuracao.moverParaDestino(processados, false);
                            
                        } catch (ImagemNaoEncontradaException e) {
                            LOGGER.error(e.getMessage(), zip.getNome());
                            configuracao.moverParaRejeitado(zip);
                            configuracao.moverParaDestino(processados, false);
                            
                        } catch (RecorteException e) {
                            LOGGER.error(e);
                            configuracao.moverParaRejeitado(zip);
                            configuracao.moverParaDestino(processados, false);
                            
                        } catch (RecorteNaoConfiguradoException e) {
                            LOGGER.error(e);
                            configuracao.moverParaRejeitado(zip);
                            configuracao.moverParaDestino(processados, false);
                            
                        } catch (AreaInvalidaException e) {
                            LOGGER.error(e);
                            configuracao.moverParaRejeitado(zip);
                            configuracao.moverParaDestino(processados, false);
                            
                        } catch (CompressaoException e) {
                            LOGGER.error(e);
                            configuracao.moverParaRejeitado(zip);
                            configuracao.moverParaDestino(processados, false);
                        } finally {
                            // Runs on success, failure and interruption alike, so each zip starts
                            // with empty file lists; closeQuietly ignores a null stream and close
                            // errors.
                            IOUtils.closeQuietly(fileOut);
                            csvFiles.removeAll(csvFiles);
                            imagemFiles.removeAll(imagemFiles);
                        }
                        LOGGER.info("Aquivo {} foi processado", zip.getNome());
                    }
                try {
                        LOGGER.info("Finalizando EBCDIC.");
                        // Finishing the builder can throw CompressaoException, logged as a header
                        // or trailer failure, or BuilderVazioException, logged as an empty EBCDIC;
                        // in the latter case no zip of the package is moved.
                        String ebcdic = builder.obter();
                        
                        int tentativa = 1;
                        boolean salvo = false;
                        
                        // A failed save increments tentativa; at tentativa 3 the failure is
                        // rethrown wrapped, and the handler below rejects the package's processed
                        // zips.
                        do {
                            try {
                                configuracao.salvarEbcdic(ebcdic);
                                salvo = true;
                            } catch (ExportarException e) {
                                LOGGER.error("Nao foi possivel salvar o arquivo EBCDIC no diretorio de saida.");
                                LOGGER.error(e);
                                if (tentativa >= QUANTIDADE_TENTATIVAS) {
                                    throw new ExportarException(e);
                                }
                                LOGGER.info("Executando nova tentativa para salvar o arquivo EBCDIC.");
                                tentativa++;
                            }
                        } while (!salvo);
                       
                        LOGGER.info("EBCDIC Criado com sucesso!");
                        LOGGER.info("Movendo Zip para pasta de destino.");
                        // Zips move only after the EBCDIC is saved, so a save failure leaves them
                        // for the rejected branch.
                        configuracao.moverProcessados(processados);
                        LOGGER.info("Zip movido com sucesso!");   
                } catch (CompressaoException e) {
                        LOGGER.error("Erro ao gerar header e trailer do EBCDIC, movendo lote processado para pasta de rejeitado.");
                        configuracao.moverParaRejeitado(processados);
                } catch (ExportarException e) {
                        configuracao.moverParaRejeitado(processados);
                        LOGGER.error("Zip(s) movidos para pata de rejeitados.");
                } catch (BuilderVazioException e) {
                        LOGGER.error("O EBCDIC esta vazio.");
                }
                }
            // Deletes only the folders this pass created; earlier leftovers were removed at the
            // start.
            configuracao.deletaArquivosTemp(diretoriosCriadosTemp);
            LOGGER.info("Nao ha zip(s)! Aguardando...");
            // Every pass that is neither interrupted nor stopped by an unexpected exception ends
            // by handing this task to aguardar.
            configuracao.aguardar(this);
        } catch (Exception e) {
            LOGGER.error("Erro inesperado, verique se o XML foi configurado corretamente!", e);
            return;
        }
      }
   }

}
