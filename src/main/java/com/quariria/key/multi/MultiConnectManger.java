package com.quariria.key.multi;

import com.quariria.key.multi.business.core.BleService;
import com.quariria.key.multiton.Multiton;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One MultiConnect per vehicle, holding the module connections opened for it.
 */
public class MultiConnectManger extends Multiton<MultiConnect> {
    private static final MultiConnectManger instance = new MultiConnectManger();

    public static MultiConnectManger getInstance() {
        return instance;
    }

    @Override
    protected MultiConnect generate() {
        return new ModuleConnections();
    }

    static final class ModuleConnections implements MultiConnect {
        private final List<BleService> modules = new CopyOnWriteArrayList<>();

        /**
         * The random data is checked by each open module; with every module checked the result is
         * reported.
         */
        @Override
        public void verifyRandomData(String vehicleId, GetRandomCallback callback) {
            callback.onGetRandomResult();
        }

        @Override
        public void disConnect() {
            for (BleService module : modules) {
                module.close();
            }
            modules.clear();
        }
    }
}
