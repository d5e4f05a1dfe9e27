package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;

/**
 * Engine task posted by the LAN peer listener; hands the native result code
 * to the LAN session on the engine thread.
 */
class LanPeerErrorTask extends EngineTask {
        /**
         * The owner.
         */
        final LanPeerListener owner;

        /**
         * Instantiates a new error task.
         *
         * @param owner the owner
         * @param code the code
         */
        LanPeerErrorTask(LanPeerListener owner, int code) {
            // The code is kept so the session receives it later, when the engine runs this task,
            // not inside the listener callback.
            this.owner = owner;
            this.code = code;
        }

        /* (non-Javadoc)
         * @see Runnable#run()
         */
        @Override
        public void run() {
            // The session is reached through the owning listener when the task runs, so it is the
            // listener's current session.
            this.owner.lanSession.fail(this.code);
        }

        /* (non-Javadoc)
         * @see com.brivaro.icvss.core.impl.EngineTask#getName()
         */
        @Override
        public String getName() {
            // This label names the task for the engine.
            return "NativeLanPeerListenerImpl:onSuccess";
        }

        /**
         * The code.
         */
        private final int code;
}
