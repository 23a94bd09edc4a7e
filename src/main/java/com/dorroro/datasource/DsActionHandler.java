/*
 * Serves a data-source definition in one of two modes. In mode "url" it forwards the request to
 * the configured servlet path, first merging any query-string pairs from that URL into a wrapped
 * copy of the request. In mode "file" it streams a text file from the framework's file location to
 * the response, line by line. process is the entry point and handle does the work, parking the
 * wrapped request in the owner's thread-local currentRequest. That lets the PairHandler callback
 * handle(key, value) reach the request while PairParser walks the query. The thread-local is set
 * just before the try block and removed in its finally block, so the callback sees a request only
 * while handle runs on the same thread.
 */
package com.dorroro.datasource;

import com.dorroro.dispatch.ErrorDispatcher;
import com.dorroro.dispatch.ResponseContext;
import com.dorroro.filter.ActionHandler;
import com.dorroro.module.ModuleException;
import com.dorroro.resource.ResourceHandle;
import com.dorroro.resource.ResourceProcessor;
import com.dorroro.util5.PairHandler;
import com.dorroro.util5.PairParser;
import com.dorroro.util5.ParamRequestWrapper;
import com.dorroro.web2.DsDefinition;
import com.dorroro.web2.FrameworkConfig;
import com.dorroro.web2.PathConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

class DsActionHandler implements PairHandler, ResourceProcessor {

    /**
     * Character set used to decode the source file in file mode; the constructor fixes it to UTF-8
     * and nothing here changes it.
     */
    private String encoding;
    /**
     * Owning provider, used only for its thread-local currentRequest.
     */
    final DsServiceProvider owner;
    /**
     * Framework configuration singleton captured at construction; supplies the file location
     * appended to the root path.
     */
    private FrameworkConfig paths;

    DsActionHandler(DsServiceProvider r) {
        this.owner = r;
        this.encoding = "UTF-8";
        this.paths = FrameworkConfig.getInstance();
    }

    @Override
    public void process(ResourceHandle resource, ActionHandler handler) throws ModuleException {
        // The casts assume the handle came from DsResolver and the handler is an ErrorDispatcher,
        // which is the only handler kind DsServiceProvider.createProcessor returns this processor
        // for.
        this.handle((DsContext) resource, (ErrorDispatcher) handler);
    }

    public void handle(DsContext file, ErrorDispatcher handler) throws ModuleException {
        DsDefinition ds = file.config;

        ResponseContext wrapper = handler.getResponseContext();
        // With no response context there is nothing to write to or forward from, so the call fails
        // with the data-source id, or an empty string when no definition is attached.
        if (wrapper == null) {
            throw new ModuleException("M-00009", ds == null ? "": ds.getDsId());
        } else {
            ParamRequestWrapper nativeRequest = wrapper.getRequest();
            HttpServletResponse response = wrapper.getResponse();
            // url mode adds parameters and overrides the URL and URI on this wrapper, and it is
            // the wrapper, not the native request, that the dispatcher receives.
            ParamRequestWrapper request = new ParamRequestWrapper(nativeRequest, true);
            // Must be set before PairParser runs below, because the callback handle(key, value)
            // reads the request back from this thread-local.
            this.owner.currentRequest.set(request);
            wrapper.disableCache();
            
            try {
                // Mode matching ignores case; a mode that is neither url nor file writes nothing
                // and returns normally.
                if (!"url".equalsIgnoreCase(ds.getMode())) {
                    if ("file".equalsIgnoreCase(ds.getMode())) {
                        // Root path and file location are concatenated, then the definition's file
                        // is resolved under them; for example /app plus /data with x.json gives
                        // /app/data/x.json.
                        String rootPath = PathConfig.getRootPath() + this.paths.getFileLocation();
                        File source = new File(rootPath, ds.getFile());
                        PrintWriter writer = response.getWriter();
                        InputStreamReader reader = null;
                        BufferedReader buffer = null;

                        try {
                            reader = new InputStreamReader(new FileInputStream(source), this.encoding);
                            buffer = new BufferedReader(reader);

                            String line;
                            // println writes each line with the writer's line separator, so
                            // original line endings are normalised and a last line without one
                            // gains one.
                            while((line = buffer.readLine()) != null) {
                                writer.println(line);
                            }
                        } catch (Exception ex) {
                            // Any failure opening or reading the file, including a missing file,
                            // is wrapped with the data-source id.
                            throw new ModuleException("M-00011", ex, ds == null ? "" : ds.getDsId());
                        } finally {
                            if (reader != null) {
                                reader.close();
                            }

                            if (buffer != null) {
                                buffer.close();
                            }
                        }

                        writer.flush();
                    }

                } else {
                    String url = ds.getUrl();
                    // Example: a configured URL of /report.do?type=a&x=1 adds the parameters
                    // type=a and x=1 to the wrapper and forwards to /report.do.
                    int pos = url.indexOf("?");
                    if (pos != -1) {
                        String query = url.substring(pos + 1, url.length());
                        PairParser.parseInto(query, "&", "=", this);
                        url = url.substring(0, pos);
                    }

                    RequestDispatcher dispatcher = request.getRequestDispatcher(url);
                    String path = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort();
                    request.setRequestUrl(path + request.getContextPath() + url);
                    request.setRequestUri(request.getContextPath() + url);
                    dispatcher.forward(request, response);
                }
            } catch (IOException e) {
                throw new ModuleException("M-00011", e, ds == null ? "" : ds.getDsId());
            } catch (ServletException e) {
                throw new ModuleException("M-00011", e, ds == null ? "" : ds.getDsId());
            } finally {
                // Cleared on every exit path, so a reused thread never carries this request into a
                // later call.
                this.owner.currentRequest.remove();
            }
        }
    }

    @Override
    public void handle(String key, String value) {
        ParamRequestWrapper request = (ParamRequestWrapper)this.owner.currentRequest.get();
        // Outside a running handle call this thread has no current request, so the pair is
        // dropped.
        if (request == null) {
            return;
        }

        // Each pair is added as a one-element value array.
        request.addParameter(key, new String[]{value});
    }
}
